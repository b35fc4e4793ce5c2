/*
 * Declares sign-in, rating, sharing and score calls for each platform to implement.
 */
package utils;

public interface IGoogleServices {
	boolean isSignedIn();
	void signIn();
	void signOut();
	void rateGame();
	void share(int score);
	void submitScore(int score);
	void showScores();
	
}
