/*
 * Base class for the app's screens, with shared ad handling, navigation and sharing actions. An
 * AdsHelper exists only after initializeAds runs, and the lifecycle overrides forward to it when
 * it is present. The detail launchers send a TYPE and an index to DetailsActivity. The methods
 * that take a single View match the signature that XML onClick bindings need.
 */
package com.lanvedor.lovequotes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.lanvedor.lovequotes.util.Utils
import leoperez.com.extras.ExtrasUtil

abstract class BaseActivity : AppCompatActivity() {
    private var mAdHelper: AdsHelper? = null

    /**
     * Must run after setContentView, because it looks up the adView banner in the inflated layout.
     */
    fun initializeAds() {
        mAdHelper = AdsHelper(this)
        mAdHelper!!.initializeAds(
            AdsHelper.AdType.Both,
            findViewById(com.romantic.wlove.R.id.adView), R.string.banner_ads_id, R.string.interstitial_ads_id
        )
    }

    override fun onResume() {
        super.onResume()
        // Resumes the banner only when ads were initialised here.
        if (mAdHelper != null) findViewById<AdView>(com.romantic.wlove.R.id.adView).resume()
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("PF", Context.MODE_PRIVATE)
        // When the private "PF" preferences hold 1 under "r", an interstitial is requested on
        // every resume, and nothing is done after it.
        if (sharedPreferences.getInt("r", 0) == 1) {
            ExtrasUtil.showInterstitial {

            }

        }
    }

    override fun onPause() {
        mAdHelper?.setAdViewLifeCycleState(AdsHelper.AdViewLifeCycleState.Pause)
        super.onPause()
    }

    override fun onDestroy() {
        mAdHelper?.setAdViewLifeCycleState(AdsHelper.AdViewLifeCycleState.Destroy)
        super.onDestroy()
    }

    fun shareApp(shareView: View) {
        Utils.Share.shareApp(this, this.packageName)
    }

    fun backClick(backView: View) {
        finish()
    }

    /**
     * CONTENT is a position in ImageFiles.fileNames, and TYPE "IMAGE" tells DetailsActivity how to
     * read it.
     */
    fun imageDetails(imageIndex: Int) {
        val intent = Intent(this, DetailsActivity::class.java)
        intent.putExtra("TYPE", "IMAGE")
        intent.putExtra("CONTENT", imageIndex)
        startActivity(intent)
    }

    fun moreApps(v: View) {
    }

    fun initializeBadabing() {}
    /**
     * CONTENT is a position in the quotes array that QuoteListActivity shows.
     */
    fun quoteDetails(quoteIndex: Int) {
        val intent = Intent(this, DetailsActivity::class.java)
        intent.putExtra("TYPE", "QUOTE")
        intent.putExtra("CONTENT", quoteIndex)
        startActivity(intent)
    }

    fun sendQuote(clickView: View) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The shared text comes from the tapped view's tag, so the tag must be set to the quote.
        sendIntent.putExtra(Intent.EXTRA_TEXT, clickView.tag.toString())
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

    /**
     * With a helper, closing is left to showInterstitialOnExit; without one, the screen finishes
     * at once.
     */
    fun closeApp(v: View) {
        if (mAdHelper != null) {
            mAdHelper!!.showInterstitialOnExit()
        } else {
            finish()
        }
    }

    fun quoteList(quoteList: View) {
        startActivity(Intent(this, QuoteListActivity::class.java))
    }

    fun imageList(imageList: View) {
        startActivity(Intent(this, ImageListActivity::class.java))
    }
}
