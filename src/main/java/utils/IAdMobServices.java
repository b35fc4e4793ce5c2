/*
 * Declares ad availability, loading and showing for a platform implementation.
 */
package utils;

public interface IAdMobServices {
	boolean adAvailable();
	void loadAd();
	void showAd();
}
