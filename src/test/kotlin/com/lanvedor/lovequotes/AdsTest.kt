/*
 * Checks how the details screen behaves when ads fail to load: AdView and InterstitialAd here
 * report no fill on every load.
 */
package com.lanvedor.lovequotes

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun bannerWithoutFillIsGone() {
        assertEquals(View.GONE, openDetails("QUOTE", 0).findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun closeAppWithoutLoadedInterstitialFinishes() {
        val details = openDetails("QUOTE", 0)
        details.closeApp(details.findViewById(R.id.send_by))
        // With no interstitial loaded, closing does not wait for an ad and finishes at once.
        assertTrue(details.isFinishing)
    }
}
