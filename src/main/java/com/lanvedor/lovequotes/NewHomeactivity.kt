/*
 * Builds the home screen: a share button, a tabbed pager of sections, a banner ad tied to the
 * activity lifecycle, and a call to ExtrasUtil.rathisApp. It may then show a dialog, controlled by
 * a build flag and a stored preference, whose yes button passes BuildConfig.playStore_redirect to
 * Utils.Share.viewAppInGooglePlay. The preference is assigned before checkSpanishVersion runs
 * because the check reads it.
 */
package com.lanvedor.lovequotes

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.blankj.utilcode.util.LanguageUtils
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.lanvedor.lovequotes.ui.main.SectionsPagerAdapter
import com.lanvedor.lovequotes.util.Utils
import leoperez.com.extras.ExtrasUtil
import leoperez.com.extras.LifeCycleBanner

class NewHomeactivity : BaseActivity() {
    /**
     * This is lateinit, so reading it before onCreate assigns it throws.
     */
    lateinit var preference: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_homeactivity)

        findViewById<AppCompatImageView>(R.id.imvshare).setOnClickListener {
          shareApp(it)
        }

        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = sectionsPagerAdapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
        val banner = findViewById<AdView>(R.id.adView)
        // The observer gets the activity's lifecycle events for this banner.
        lifecycle.addObserver(LifeCycleBanner(banner))
          ExtrasUtil.rathisApp(this)
        // The file is tied to this activity's class name, so other activities do not see the "b"
        // flag.
        preference = getPreferences(Context.MODE_PRIVATE)
        checkSpanishVersion()



    }

    /**
     * The dialog appears only when the build flag is on, "b" is not yet true and the app language
     * is "en". For example, a first English launch with the flag on shows it, and after either
     * button is tapped later launches skip it.
     */
    private fun checkSpanishVersion(){
        if (BuildConfig.check_lang){
            if (!preference.getBoolean("b",false)){
                if (LanguageUtils.getAppContextLanguage().language=="en"){
                    val dialog = MaterialDialog(this).apply {
                        customView(R.layout.lang_layout)
                        cornerRadius(20f)
                        show()
                    }
                    // Dismissing the dialog without a button leaves "b" false, so it shows again
                    // next time.
                    val view=dialog.getCustomView()
                    val btn_no = view.findViewById<View>(R.id.btn_no)
                    btn_no.setOnClickListener {
                        // commit writes synchronously, so the flag is saved before the dialog
                        // closes.
                        preference.edit().putBoolean("b",true).commit()
                        dialog.dismiss()
                    }
                    val btn_yes = view.findViewById<View>(R.id.btn_yes)
                    btn_yes.setOnClickListener {
                        preference.edit().putBoolean("b",true).commit()
                        Utils.Share.viewAppInGooglePlay(this,BuildConfig.playStore_redirect)
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
