// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the listener that the ad
// stand-ins call back.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
