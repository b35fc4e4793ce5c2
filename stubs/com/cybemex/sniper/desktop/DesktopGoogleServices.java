package com.cybemex.sniper.desktop;

import com.badlogic.gdx.utils.IntArray;

import utils.IGoogleServices;

/**
 * Stand-in for Google Play Games on the desktop: no account or server is reached. Sign-in always
 * succeeds, submitted scores are kept in memory, and the leaderboard and share sheet are lines on
 * standard output.
 */
public class DesktopGoogleServices implements IGoogleServices {

    boolean signedIn;
    IntArray scores = new IntArray();

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public void rateGame() {
    }

    @Override
    public void share(int score) {
        System.out.println("share: " + score);
    }

    @Override
    public void submitScore(int score) {
        scores.add(score);
    }

    @Override
    public void showScores() {
        System.out.println("leaderboard: " + scores);
    }
}
