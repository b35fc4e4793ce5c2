package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener: the interstitial stand-in tells it when its ad
 * has closed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
