package up;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the interstitial (i.e. full screen) ads by index, in the order they were added.
 */
final class AdInterstitial {
	
	private static final ArrayList<InterstitialAd> ads = new ArrayList<InterstitialAd>();
	
	/** hidden constructor */
	private AdInterstitial() {
	}
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLES METHODS
	//
	// ------------------------------------------------------------------------
	
	protected static final void onInitialize() {
		if (Config.verbose) Debug.v("AdInterstitial.onInitialize");
		
		ads.clear();
	}
	
	protected static final void onTerminate() {
		if (Config.verbose) Debug.v("AdInterstitial.onTerminate");
		
		ads.clear();
	}
	
	// ------------------------------------------------------------------------
	//
	// INTERSTITIAL
	//
	// ------------------------------------------------------------------------
	
	protected static final void add(String adUnitId) {
		if (Config.verbose) Debug.v("AdInterstitial.add " + adUnitId);
		
		InterstitialAd ad = new InterstitialAd(Core.activity);
		ad.setAdUnitId(adUnitId);
		ads.add(ad);
	}
	
	protected static final void preload(int index) {
		if (Config.verbose) Debug.v("AdInterstitial.preload");
		
		InterstitialAd ad = get(index);
		if (ad != null) {
			ad.loadAd(new AdRequest.Builder().build());
		}
	}
	
	/**
	 * Shows the ad only if it is loaded; otherwise nothing happens.
	 */
	protected static final void show(int index) {
		if (Config.verbose) Debug.v("AdInterstitial.show");
		
		InterstitialAd ad = get(index);
		if (ad != null && ad.isLoaded()) {
			ad.show();
		}
	}
	
	/** the ad at index, null if there is none */
	private static InterstitialAd get(int index) {
		if (index < 0 || index >= ads.size()) {
			return null;
		}
		return ads.get(index);
	}
	
}
