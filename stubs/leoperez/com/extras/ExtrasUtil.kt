// Small working replacement for the maker's extras library, which cannot be had here: the shared
// interstitial that gates the app's taps, and the rate-this-app prompt.
package leoperez.com.extras

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class ExtrasUtil {
    companion object {
        private var interstitial: InterstitialAd? = null
        private var afterClose: (() -> Unit)? = null

        /** Prepares one interstitial with this unit id and loads it; closing it loads the next. */
        fun initManager(context: Context, interstitialAdId: String) {
            val ad = InterstitialAd(context)
            ad.setAdUnitId(interstitialAdId)
            ad.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    val callback = afterClose
                    afterClose = null
                    callback?.invoke()
                    ad.loadAd(AdRequest.Builder().build())
                }
            })
            ad.loadAd(AdRequest.Builder().build())
            interstitial = ad
        }

        /** Runs the callback once the loaded interstitial is closed, or at once when none is loaded. */
        fun showInterstitial(callback: () -> Unit) {
            val ad = interstitial
            if (ad != null && ad.isLoaded) {
                afterClose = callback
                ad.show()
            } else {
                callback()
            }
        }

        /** From the third opening on, asks once to rate the app until either answer is given. */
        fun rathisApp(activity: Activity) {
            val prefs = activity.getSharedPreferences("extras_rate", Context.MODE_PRIVATE)
            if (prefs.getBoolean("answered", false)) return
            val openings = prefs.getInt("openings", 0) + 1
            prefs.edit().putInt("openings", openings).apply()
            if (openings < 3) return
            AlertDialog.Builder(activity)
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate") { _, _ ->
                    prefs.edit().putBoolean("answered", true).apply()
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                    )
                }
                .setNegativeButton("No thanks") { _, _ -> prefs.edit().putBoolean("answered", true).apply() }
                .show()
        }
    }
}
