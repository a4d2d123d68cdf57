/*
 * Wraps the Google Mobile Ads banner (AdView) and interstitial for one Activity. A caller picks an
 * AdType through one of the two initializeAds overloads, which store the ad unit ids and post
 * initializeAdmob to the UI thread. That method then builds and loads the interstitial, the
 * banner, or both. The shared adType field gates every later call: showInterstitialAds,
 * showOrHideBannerAds, the lifecycle forwarding and the exit flow. Closing an interstitial through
 * CustomAdListener replaces mInterstitial with a freshly loaded one, so it can be shown again.
 */
package com.lanvedor.lovequotes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {
    /**
     * Set only when the type includes a banner; otherwise it keeps what an earlier initializeAds
     * call left there, or null.
     */
    public String BANNER_ADS_ID;
    private Activity adActivity;
    /**
     * Stays null until an interstitial type is initialized; the show methods reach it only when
     * adType is Interstitial or Both.
     */
    private InterstitialAd mInterstitial;

    private AdView mAdView;

    public String INTERSTITIAL_ADS_ID;
    /**
     * Null until initializeAds runs, so show methods called earlier match none of the enum checks
     * and do nothing.
     */
    private AdType adType;

    /**
     * Rejects a null activity up front because every later step needs it for resources, the UI
     * thread and the ad objects.
     */
    public AdsHelper(Activity activity) {
        if (activity == null) {
            throw new NullPointerException(
                    "You must specify activity context for ads.");
        }
        adActivity = activity;
    }

    /***
     * Crate the ads instance.
     *
     * @param adType          Specify if Banner or Interstitial ads need to display.
     * @param adView          If adtype is Banner or Both than specify the AdView as javax.annotation.Nullable.
     * @param bannerAdID      Specify the banner ads id app add provided. Null if ad type is Interstitial
     * @param interstitialAds Specify the Interstitial ads id app add provided. Null if ad type is Banner
     */

    public void initializeAds(final AdType adType, View adView,
                              String bannerAdID, String interstitialAds) {
        this.adType = adType;
        // Unlike the int overload, this one does no null check; adView must be an AdView or null,
        // since the cast throws ClassCastException for any other view.
        mAdView = (AdView) adView;

        if (adType == AdType.Banner || adType == AdType.Both) {
            BANNER_ADS_ID = bannerAdID;
        }

        if (adType == AdType.Interstitial || adType == AdType.Both) {
            INTERSTITIAL_ADS_ID = interstitialAds;
        }
        // Loading is posted to the UI thread so the ad objects are created there even when
        // initializeAds is called from another thread; None skips loading entirely.
        if (adType != AdType.None) {
            adActivity.runOnUiThread(new Runnable() {
                public void run() {
                    initializeAdmob();
                }
            });


        }
    }

    /**
     * Same flow as the String overload, but reads the ad unit ids from string resources and
     * rejects a null adView when a banner is requested.
     */
    public void initializeAds(final AdType adType, View adView,
                              int bannerAdResId, int interstitialAdResId) {

        this.adType = adType;

        if (adType != AdType.None && adView == null) {
            if (adType == AdType.Banner || adType == AdType.Both) {
                throw new NullPointerException("Specify a AdView for Banner");
            }
        }

        mAdView = (AdView) adView;

        if (adType == AdType.Banner || adType == AdType.Both) {
            BANNER_ADS_ID = adActivity.getResources().getString(bannerAdResId);
        }

        if (adType == AdType.Interstitial || adType == AdType.Both) {
            INTERSTITIAL_ADS_ID = adActivity.getResources().getString(
                    interstitialAdResId);
        }
        if (adType != AdType.None) {
            adActivity.runOnUiThread(new Runnable() {
                public void run() {
                    initializeAdmob();
                }
            });
        }
    }

    /**
     * Each call builds a new InterstitialAd, replacing the previous one, and starts loading it; it
     * can be shown only after isLoaded turns true.
     */
    private void initializeInterstitial() {
        this.mInterstitial = new InterstitialAd(adActivity);
        this.mInterstitial.setAdUnitId(INTERSTITIAL_ADS_ID);
        // CustomAdListener calls back into this method on close, so each dismissed ad starts the
        // next load.
        this.mInterstitial.setAdListener(new CustomAdListener(adActivity));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mInterstitial.loadAd(adRequest);
    }

    private void initializeAdView() {
        if (this.mAdView != null) {
            // The banner gets its own listener: a failed load is logged through the base class and
            // then the view is set to GONE so no empty space is left.
            this.mAdView.setAdListener(new CustomAdListener(adActivity) {
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    mAdView.setVisibility(View.GONE);
                }

                // Closing the banner's overlay leaves the interstitial as it is.
                public void onAdClosed() {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            this.mAdView.loadAd(adRequest);
        }
    }

    /**
     * Each loader has its own try block, so with Both an exception from the interstitial still
     * lets the banner load. None has no case and does nothing.
     */
    private void initializeAdmob() {
        switch (adType) {
            case Both:
                try {
                    initializeInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    initializeAdView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case Interstitial:
                try {
                    initializeInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case Banner:
                try {
                    initializeAdView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /***
     * Shows the interstitial add if it is loaded.
     */
    public void showInterstitialAds() {
        // Does nothing when the ad has not finished loading; the request is not queued for later.
        if (adType == AdType.Interstitial || adType == AdType.Both) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
            }
        }
    }

    /***
     * Show banner ad if the ad type is Banner or Both or Hide it otherwise.
     */
    public void showOrHideBannerAds() {
        // Does nothing if no AdView was given; with Interstitial or None, a supplied AdView is
        // hidden.
        if (mAdView != null) {
            if (adType == AdType.Banner || adType == AdType.Both) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /***
     * Sets the life cycle for banner ad.
     * @param state Pause, Resume or Destroy
     */
    public void setAdViewLifeCycleState(AdViewLifeCycleState state) {
        if (mAdView != null) {
            switch (state) {
                case Destroy:
                    // The field still references the AdView after destroy, so later Pause or
                    // Resume calls reach it.
                    mAdView.destroy();
                    break;

                case Pause:
                    mAdView.pause();
                    break;

                case Resume:
                    mAdView.resume();
                    // Resuming also tries to show an interstitial, so each resume with a loaded ad
                    // displays it.
                    showInterstitialAds();
                    break;

            }
        }
    }

    /***
     * Shows Interstitial add and finishes the activity once it is closed.
     */
    public void showInterstitialOnExit() {
        // With Banner or None the runnable does nothing and the activity stays open; if the ad is
        // not loaded yet, the activity finishes at once.
        adActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (adType == AdType.Interstitial || adType == AdType.Both) {
                    // Replaces the reloading CustomAdListener, so after this call a closed
                    // interstitial finishes the activity instead of loading another.
                    mInterstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            adActivity.finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A load failure reported to this listener ends the whole process, not
                            // just the activity.
                            System.exit(0);
                        }
                    });

                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    } else
                        adActivity.finish();
                }
            }
        });
    }

    /**
     * Shared listener for both ad kinds: it logs load failures and, on close, reloads the
     * interstitial.
     */
    class CustomAdListener extends AdListener {
        private Context context;

        public CustomAdListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // An error code outside the four listed leaves the message empty, and that empty line
            // is still logged with the package name as tag.
            String message = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    message = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    message = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    message = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    message = "No fill";
                    break;
            }

            Log.d(context.getPackageName(), message);

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // This also runs for a banner unless it is overridden, as initializeAdView does.
            initializeInterstitial();
        }
    }

    /**
     * States forwarded to the banner by setAdViewLifeCycleState; Resume also tries to show an
     * interstitial.
     */
    public enum AdViewLifeCycleState {
        Pause, Resume, Destroy
    }

    /**
     * None stores no ids and loads nothing; Both loads the interstitial first, then the banner.
     */
    public enum AdType {
        Banner, Interstitial, Both, None
    }
}
