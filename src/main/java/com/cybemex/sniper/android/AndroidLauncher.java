/*
 * Starts the game on Android and connects it to its three services. onCreate builds the AdColony,
 * Google and AdMob service objects and gives each this activity. It then sets up the games-client
 * helper, loads the first interstitial and registers AdColony listeners that write the ad flag and
 * reward count into the shared AdColony service. Only after that does it hand the services to
 * RetroSniper. The later lifecycle and result callbacks are forwarded to the helper.
 */
package com.cybemex.sniper.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.GameHelper;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import game.RetroSniper;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener {

    static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    static final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    static final String ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";

    /**
     * Created in onCreate, which runs before onStart and onStop, so those forwards always find it
     * set.
     */
    GameHelper gameHelper;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Final because both AdColony listeners below capture it and write its fields.
        final AndroidAdColonyServices adColony = new AndroidAdColonyServices();
        AndroidGoogleServices google = new AndroidGoogleServices();
        AndroidAdMobServices adMob = new AndroidAdMobServices();
        adColony.setLauncher(this);
        google.setLauncher(this);
        adMob.setLauncher(this);

        // The helper reports sign-in outcomes to this activity through the two empty listener
        // methods.
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        gameHelper.setup(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADMOB_UNIT_ID);
        // Reloads each time the player closes an ad, so the next showInterstitial finds a loaded
        // one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // Each availability change overwrites the flag; the zone id passed in is ignored.
        AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
            @Override
            public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
                adColony.available = available;
            }
        });
        AdColony.addV4VCListener(new AdColonyV4VCListener() {
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                // Only a successful reward raises the count; a failed view changes nothing.
                if (reward.success()) adColony.adCount++;
            }
        });
        // The reward video shown after resetAd depends on AdColony being configured first.
        AdColony.configure(this, "version:1.0,store:google", ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
        // The service's first showAd needs the ad that resetAd makes.
        adColony.resetAd();

        // Runs last so the game starts with services whose listeners and ads are already in place.
        initialize(new RetroSniper(adColony, google, adMob), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities that the helper started reach it only through this forward.
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    /**
     * Posted to the UI thread, where the Mobile Ads SDK expects interstitial calls. If no ad has
     * loaded yet, the call shows nothing and is not retried.
     */
    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
            }
        });
    }

    /**
     * Called once from onCreate and again after every close. The load also runs on the UI thread.
     */
    public void requestNewInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Sends plain text through a chooser with no title; for example, a score of 77 sends "My best
     * score: 77".
     */
    public void shareIt(int score) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "My best score: " + score);
        startActivity(Intent.createChooser(send, null));
    }
}
