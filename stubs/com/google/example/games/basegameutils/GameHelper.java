package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: no account or server is reached. A sign-in the user
 * asks for succeeds at once and tells the listener; the connection drops while the activity is
 * stopped and comes back on its start.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    GameHelperListener listener;
    GoogleApiClient client = new GoogleApiClient();
    boolean signInWanted, connected;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (signInWanted) connect();
    }

    public void onStop() {
        connected = false;
    }

    /** Sign-in needs no resolution activity here, so no result is waited for. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void beginUserInitiatedSignIn() {
        signInWanted = true;
        connect();
    }

    void connect() {
        connected = true;
        listener.onSignInSucceeded();
    }

    public boolean isSignedIn() {
        return connected;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
