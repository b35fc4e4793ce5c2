/*
 * Adapts an AdColonyV4VCAd to the game's IAdColonyServices interface: resetAd builds a fresh ad
 * for the launcher's zone and zeroes the watch count, showAd plays it, and adComplete reports
 * whether that count is above zero.
 */
package com.cybemex.sniper.android;

import com.jirbo.adcolony.AdColonyV4VCAd;

import utils.IAdColonyServices;

public class AndroidAdColonyServices implements IAdColonyServices {
    boolean available;
    boolean adComplete;
    int adCount;
    AndroidLauncher launcher;
    AdColonyV4VCAd ad;

    public void setLauncher(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void showAd() {
        // The ad field starts null, so resetAd must run before the first showAd.
        ad.show();
    }

    @Override
    public boolean adAvailable() {
        return available;
    }

    @Override
    public boolean adComplete() {
        return adCount > 0; // once watched ad has been seen
    }

    @Override
    public void resetAd() {
        ad = new AdColonyV4VCAd(AndroidLauncher.ADCOLONY_ZONE_ID);
        adCount = 0;
    }

}
