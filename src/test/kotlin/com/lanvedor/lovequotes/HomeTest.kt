/*
 * Drives the home screen through Robolectric. It covers the two tabs and the list screens they
 * open, sharing, the language and rate prompts kept in shared preferences, and the exit control.
 */
package com.lanvedor.lovequotes

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * setup() runs create, start and resume and makes the activity visible, so views and dialogs
     * exist before any check.
     */
    private fun openHome() = Robolectric.buildActivity(NewHomeactivity::class.java).setup().get()

    @Test
    fun tabsLeadToTheLists() {
        val home = openHome()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Quotes", "Images"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        // The list entries sit inside the page fragments, yet findViewById on the activity reaches
        // them, and their clicks go to the activity.
        home.findViewById<View>(R.id.quoteList).performClick()
        // nextStartedActivity removes the intent it returns, so the later check sees only the
        // image list's intent.
        assertEquals(QuoteListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.imageList).performClick()
        assertEquals(ImageListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareSendsTheStoreLink() {
        val home = openHome()
        home.findViewById<View>(R.id.imvshare).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://play.google.com/store/apps/details?id=" + home.packageName, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun languagePromptAnswersAreRemembered() {
        var home = openHome()
        // The first opening shows the language prompt, and "No" still marks it answered and starts
        // nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean("b", false))
        assertNull(shadowOf(home).nextStartedActivity)
        // Without the reset, getLatestDialog would still return the old prompt.
        ShadowDialog.reset()
        home = openHome()
        assertNull(ShadowDialog.getLatestDialog())

        // Clearing the activity's preferences brings the prompt back on the next opening.
        home.getPreferences(Context.MODE_PRIVATE).edit().clear().commit()
        home = openHome()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean("b", false))
        // The address names a fixed package id, not this app's.
        assertEquals("market://details?id=com.nes.wlove", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun rateAppIsAskedFromTheThirdOpeningUntilAnswered() {
        // The rate prompt counts openings in its own preferences, so the first two openings show
        // nothing.
        openHome()
        openHome()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val home = openHome()
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(rate.isShowing)
        rate.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The button's click reaches its listener through a message on the main looper, so the
        // looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=" + home.packageName, shadowOf(home).nextStartedActivity.dataString)
        ShadowAlertDialog.reset()
        // Once the prompt is answered, a fourth opening shows no prompt.
        openHome()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun exitControlClosesHome() {
        val home = openHome()
        assertFalse(home.isFinishing)
        home.findViewById<View>(R.id.exit).performClick()
        assertTrue(home.isFinishing)
    }
}
