package com.cybemex.sniper.desktop;

import utils.IAdMobServices;

/**
 * Stand-in for the AdMob interstitial on the desktop: no ad network is reached. A loaded ad shows
 * once, as a line on standard output, and is then gone.
 */
public class DesktopAdMobServices implements IAdMobServices {

    boolean loaded;

    @Override
    public boolean adAvailable() {
        return loaded;
    }

    @Override
    public void loadAd() {
        loaded = true;
    }

    @Override
    public void showAd() {
        System.out.println("interstitial shown");
        loaded = false;
    }
}
