package up;

import android.content.res.Configuration;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Keeps the banner ads in the order they were first added, so an index always names the same ad,
 * and places their views in the overlay layout Adskit gives at onCreate.
 */
final class AdManager {
	
	private static final ArrayList<AdLayout> ads = new ArrayList<AdLayout>();
	private static RelativeLayout layout = null;
	
	/** hidden constructor */
	private AdManager() {
	}
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLES METHODS
	//
	// ------------------------------------------------------------------------
	
	protected static final void onInitialize() {
		if (Config.verbose) Debug.v("AdManager.onInitialize");
		
		ads.clear();
		layout = null;
	}
	
	protected static final void onTerminate() {
		if (Config.verbose) Debug.v("AdManager.onTerminate");
		
		ads.clear();
		layout = null;
	}
	
	protected static final void onCreate(RelativeLayout l) {
		if (Config.verbose) Debug.v("AdManager.onCreate");
		
		layout = l;
	}
	
	/**
	 * The ads go with the activity their views belong to.
	 */
	protected static final void onDestroy() {
		if (Config.verbose) Debug.v("AdManager.onDestroy");
		
		for (AdLayout ad : ads) {
			layout.removeView(ad.getView());
			ad.destroy();
		}
		ads.clear();
		layout = null;
	}
	
	protected static final void onPause() {
		if (Config.verbose) Debug.v("AdManager.onPause");
		
		for (AdLayout ad : ads) {
			ad.pause();
		}
	}
	
	protected static final void onResume() {
		if (Config.verbose) Debug.v("AdManager.onResume");
		
		for (AdLayout ad : ads) {
			ad.resume();
		}
	}
	
	/**
	 * Ad views only follow pause, resume and destroy.
	 */
	protected static final void onStart() {
		if (Config.verbose) Debug.v("AdManager.onStart");
	}
	
	protected static final void onStop() {
		if (Config.verbose) Debug.v("AdManager.onStop");
	}
	
	/**
	 * The layout rules keep each ad at its place when the screen turns.
	 */
	protected static final void OnConfigurationChanged(Configuration newConfig) {
		if (Config.verbose) Debug.v("AdManager.OnConfigurationChanged");
	}
	
	// ------------------------------------------------------------------------
	//
	// ADS
	//
	// ------------------------------------------------------------------------
	
	/**
	 * Puts the ad's view in the layout at its alignment, or at its x/y margins when it has none.
	 * An ad added again (after remove) keeps its index.
	 */
	protected static final void add(AdLayout ad) {
		if (Config.verbose) Debug.v("AdManager.add");
		
		if (!ads.contains(ad)) {
			ads.add(ad);
		}
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (ad.adPos < 0) {
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			p.leftMargin = ad.x;
			p.topMargin = ad.y;
		} else {
			// 3x3 grid read row by row: the row gives the vertical rule, the column the horizontal.
			int row = ad.adPos / 3;
			int col = ad.adPos % 3;
			p.addRule(row == 0 ? RelativeLayout.ALIGN_PARENT_TOP : row == 1 ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(col == 0 ? RelativeLayout.ALIGN_PARENT_LEFT : col == 1 ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		layout.addView(ad.getView(), p);
	}
	
	/**
	 * The ad at index in the order of first add, null if there is none.
	 */
	protected static final AdLayout get(int index) {
		if (Config.verbose) Debug.v("AdManager.get");
		
		if (index < 0 || index >= ads.size()) {
			return null;
		}
		return ads.get(index);
	}
	
	/**
	 * Takes the ad's view off the layout; the ad keeps its index.
	 */
	protected static final void remove(AdLayout ad) {
		if (Config.verbose) Debug.v("AdManager.remove");
		
		layout.removeView(ad.getView());
	}
	
}
