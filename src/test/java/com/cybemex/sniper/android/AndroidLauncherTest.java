/*
 * Runs the real Android launcher under Robolectric and drives the game's three service objects
 * through it. Each test checks what those calls start, store or report. Idling the main looper
 * runs work queued on the UI thread, such as interstitial loads and sign-in steps, before the next
 * check.
 */
package com.cybemex.sniper.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import game.RetroSniper;

/**
 * The listed backend package is instrumented so the graphics shadow replaces the backend's OpenGL
 * ES check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    ActivityController<AndroidLauncher> controller;
    AndroidLauncher launcher;
    RetroSniper game;

    @Before
    public void launch() {
        // setup drives the activity through create, start and resume, so onCreate has built and
        // initialised the game.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // The game listener passed to initialize, reached to use the services it was given.
        game = (RetroSniper) launcher.getApplicationListener();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareStartsAChooserCarryingTheScore() {
        game.googleServices.share(77);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("77"));
    }

    @Test
    public void leaderboardAsksForSignInFirstThenOpensForAResult() {
        assertFalse(game.googleServices.isSignedIn());
        game.googleServices.showScores();
        idle();
        assertTrue(game.googleServices.isSignedIn());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        game.googleServices.showScores();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        // Request code 0 and the leaderboard id from the app's resources are passed to the started
        // leaderboard activity.
        assertEquals(launcher.getString(R.string.leaderboard_id), started.intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void scoresReachTheLeaderboardOnlyWhileSignedIn() {
        // Sent while signed out, so only the later 9 must appear.
        game.googleServices.submitScore(5);
        game.googleServices.signIn();
        idle();
        game.googleServices.submitScore(9);
        assertEquals(Arrays.asList(9L),
                launcher.gameHelper.getApiClient().scores.get(launcher.getString(R.string.leaderboard_id)));

        // Stopping the activity drops the connection until it starts again.
        controller.stop();
        assertFalse(game.googleServices.isSignedIn());
        controller.start();
        assertTrue(game.googleServices.isSignedIn());
    }

    @Test
    public void eachClosedInterstitialLoadsTheNext() {
        // Lets the load queued in onCreate finish first.
        idle();
        for (int shown = 0; shown < 2; shown++) {
            assertTrue(game.adMobServices.adAvailable());
            // The ad counts as unavailable until idling closes it and the reload it triggers
            // completes.
            game.adMobServices.showAd();
            assertFalse(game.adMobServices.adAvailable());
            // The player closes the ad.
            idle();
        }
        assertTrue(game.adMobServices.adAvailable());
    }

    @Test
    public void rewardedVideoIsAvailableCompletesAndResets() {
        // Available from launch because onCreate already called resetAd.
        assertTrue(game.adColonyServices.adAvailable());
        assertFalse(game.adColonyServices.adComplete());
        game.adColonyServices.showAd();
        assertTrue(game.adColonyServices.adComplete());
        game.adColonyServices.resetAd();
        assertFalse(game.adColonyServices.adComplete());
    }
}
