package com.lanvedor.lovequotes

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private fun openDetails() = Robolectric.buildActivity(
        DetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TYPE", "QUOTE")
    ).setup().get()

    @Test
    fun bannerWithoutFillIsGone() {
        assertEquals(View.GONE, openDetails().findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun closeAppWithoutLoadedInterstitialFinishes() {
        val details = openDetails()
        details.closeApp(details.findViewById(R.id.send_by))
        assertTrue(details.isFinishing)
    }
}
