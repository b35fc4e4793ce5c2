/*
 * Forwards IAdMobServices calls for interstitial ads to the Android launcher, which owns the
 * interstitial; setLauncher must run before any other call.
 */
package com.cybemex.sniper.android;

import utils.IAdMobServices;

public class AndroidAdMobServices implements IAdMobServices{

	AndroidLauncher launcher;


  public void setLauncher(AndroidLauncher launcher) {
    this.launcher = launcher;
  }

	@Override
	public boolean adAvailable() {
	    // Only reports the launcher's interstitial as ready once it has finished loading.
	    return launcher.mInterstitialAd.isLoaded();
	}
    
    @Override
    public void showAd() {
        System.out.println("showing ad");
        launcher.showInterstitial();
    }
    
    @Override
    public void loadAd() {
        launcher.requestNewInterstitial();
    }
    
}
