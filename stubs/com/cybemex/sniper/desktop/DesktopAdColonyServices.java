package com.cybemex.sniper.desktop;

import utils.IAdColonyServices;

/**
 * Stand-in for the AdColony rewarded video on the desktop: no ad network is reached. An ad is
 * always available, and one shown counts as watched to the end until resetAd.
 */
public class DesktopAdColonyServices implements IAdColonyServices {

    boolean complete;

    @Override
    public boolean adAvailable() {
        return true;
    }

    @Override
    public boolean adComplete() {
        return complete;
    }

    @Override
    public void showAd() {
        complete = true;
    }

    @Override
    public void resetAd() {
        complete = false;
    }
}
