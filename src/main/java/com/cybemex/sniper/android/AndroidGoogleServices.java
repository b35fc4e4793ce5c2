/*
 * Connects the game's IGoogleServices interface to Google Play Games through the launcher's game
 * helper. Sign-in is posted to the Android UI thread, leaderboard submission and display happen
 * only when the helper reports a signed-in player, and showing scores while signed out starts
 * sign-in instead. Sharing is passed to the launcher. setLauncher must be called before any other
 * method.
 */
package com.cybemex.sniper.android;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;

import utils.IGoogleServices;

public class AndroidGoogleServices implements IGoogleServices{
	 
    AndroidLauncher launcher;
    
    public void setLauncher(AndroidLauncher launcher) {
    	this.launcher = launcher;
    }

	@Override
	public void signIn() {
        try {
            // runOnUiThread queues the sign-in onto the Android UI thread, so the catch only sees
            // exceptions thrown while posting, not ones raised later inside run.
            launcher.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	launcher.gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (Exception e) {
            Gdx.app.log("MainActivity", "Log in failed: " + e.getMessage() + ".");
        }
	}

	@Override
	public void signOut() {
		
	}

	@Override
	public void rateGame() {
		
	}

	@Override
    public void submitScore(int highScore) {
        // Scores from a signed-out player are dropped silently, not queued.
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(launcher.gameHelper.getApiClient(), launcher.getString(R.string.leaderboard_id), highScore);
        }
    }
	
	@Override
    public void showScores() {
        if (isSignedIn()) {
            launcher.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(launcher.gameHelper.getApiClient(),
                    launcher.getString(R.string.leaderboard_id)), 0);
        } else {
            signIn();
        }
    }
	
	@Override
	public boolean isSignedIn() {
		return launcher.gameHelper.isSignedIn();
	}

	@Override
	public void share(int highScore) {
		launcher.shareIt(highScore);
	}
}
