/*
 * Sets up the app-wide libraries once when the process starts: ads, Fresco, Joda-Time, OneSignal
 * push, Universal Image Loader, the utility helpers and ExtrasUtil's interstitial manager. It also
 * records which bundled assets are WebP images. All steps run in one try block, so an IOException
 * stops every step after the one that threw.
 */
package com.lanvedor.lovequotes

import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.Utils
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.onesignal.OneSignal
import com.lanvedor.lovequotes.util.ImageFiles
import java.io.IOException
import leoperez.com.extras.ExtrasUtil
import net.danlew.android.joda.JodaTimeAndroid

class BadabingApp : MultiDexApplication() {
    private var request: AdRequest? = null
    override fun onCreate() {
        super.onCreate()
        try {

            MobileAds.initialize(this)

            Fresco.initialize(this);
            JodaTimeAndroid.init(this)
            // Lists entry names at the root of the assets folder.
            val fileNames = assets.list("")!!
            // Keeps any name containing ".webp" anywhere, e.g. "a.webp" or "a.webp.bak", in the
            // shared list that ImageListActivity's grid displays.
            ImageFiles.fileNames = fileNames.filter { it.contains(".webp") }
            // The first level sets logcat output, and the second turns off on-screen alerts.
            OneSignal.setLogLevel(
                OneSignal.LOG_LEVEL.DEBUG,
                OneSignal.LOG_LEVEL.NONE
            )
            // Replace 'YOUR_ONESIGNAL_APP_ID' with your OneSignal App ID.
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
            OneSignal.initWithContext(this)
            val config =
                ImageLoaderConfiguration.Builder(applicationContext).build()
            ImageLoader.getInstance().init(config)
            Utils.init(this)
            // The ad unit id for the interstitial manager comes from string resources.
            ExtrasUtil.initManager(this, getString(R.string.interstitial_ads_id))

        }catch (e: IOException){
            e.printStackTrace()
        }
    }

}
