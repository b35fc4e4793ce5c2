package com.cybemex.sniper.android;

import utils.IAPServices;

public class AndroidIAPServices implements IAPServices {

    /**
     * Null until setLauncher runs; calling removeAds before that throws NullPointerException.
     */
    AndroidLauncher launcher;

    public void setLauncher(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void removeAds() {
        launcher.removeAds();
    }

    @Override
    public void restorePurchase() {

    }
}
