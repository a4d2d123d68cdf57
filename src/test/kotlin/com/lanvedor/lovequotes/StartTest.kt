package com.lanvedor.lovequotes

import com.lanvedor.lovequotes.util.ImageFiles
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsOnHome() {
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication() is BadabingApp)
        assertEquals(listOf("love_1.webp", "love_2.webp", "love_3.webp", "love_4.webp"), ImageFiles.fileNames.sorted())
        val home = Robolectric.buildActivity(NewHomeactivity::class.java).setup().get()
        assertTrue(home.findViewById<android.view.View>(R.id.view_pager).isShown)
    }
}
