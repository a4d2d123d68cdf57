// Small working replacement for the maker's extras library, which cannot be had here: loads a
// banner when its activity is created and hands the activity's lifecycle on to it.
package leoperez.com.extras

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class LifeCycleBanner(private val adView: AdView) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun onResume(owner: LifecycleOwner) {
        adView.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        adView.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adView.destroy()
    }
}
