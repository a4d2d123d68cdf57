/*
 * Checks that the manifest's application class is used, that exactly four webp images are bundled,
 * and that the launcher screen opens with its tabs visible.
 */
package com.lanvedor.lovequotes

import com.google.android.material.tabs.TabLayout
import com.lanvedor.lovequotes.util.ImageFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as Android does: BadabingApp from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsOnHome() {
        assertTrue(RuntimeEnvironment.getApplication() is BadabingApp)
        // Sorting makes the check independent of the order in which the names are listed.
        assertEquals(listOf("love_1.webp", "love_2.webp", "love_3.webp", "love_4.webp"), ImageFiles.fileNames.sorted())
        val home = Robolectric.buildActivity(NewHomeactivity::class.java).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        assertTrue(tabs.isShown)
        // Only prints the tab titles to the test output and asserts nothing.
        println("Opened ${home.javaClass.simpleName}: tabs " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }
}
