package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Mobile Ads SDK's interstitial: no ad network is reached. A request loads an ad
 * at once; showing it opens it, after which it is no longer loaded, and the listener hears on the
 * main thread that it has closed.
 */
public class InterstitialAd {

    String adUnitId;
    boolean loaded;
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
    }
}
