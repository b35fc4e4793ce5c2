package utils;

/**
 * Ad service interface; check adAvailable before calling showAd.
 */
public interface IAdColonyServices {
	boolean adAvailable();
	boolean adComplete();
	void showAd();
	
	//works with ad complete
	void resetAd();
	
	
}
