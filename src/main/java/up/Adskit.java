/*
 * Routes the host application's and activity's lifecycle events to the ad components AdManager and
 * AdInterstitial. It also exposes static calls to add, show, hide, requery and move banner ads,
 * and to add, preload and show interstitials. Every public ad call only posts a Runnable through
 * Core.postRunnable, so the work runs later rather than on the caller's stack. Banners are looked
 * up by index in AdManager. Activity_OnCreate must run before banners are added, because it builds
 * the shared _layout that AdManager receives.
 */
package up;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

public final class Adskit {
	
	/**
	 * Container for banner views. It is replaced with a fresh RelativeLayout on each
	 * Activity_OnCreate and handed to AdManager.onCreate, so it belongs to the current activity
	 * only.
	 */
	protected static RelativeLayout _layout;
	
	
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLES METHODS
	//
	// ------------------------------------------------------------------------

	/** hidden constructor */
	private Adskit() {
		//pass
	};

	/**
	 * Initializes AdManager before AdInterstitial; Application_OnTerminate tears them down in the
	 * same order.
	 */
	protected static final void Application_OnCreate(PluginApplication app) {
		if (Config.verbose) Debug.v("Adskit.Application_OnCreate");
		
		AdManager.onInitialize();
		AdInterstitial.onInitialize();
		
	}
		
	protected static final void Application_OnTerminate() {
		if (Config.verbose) Debug.v("Adskit.Application_OnTerminate");
		
		AdManager.onTerminate();
		AdInterstitial.onTerminate();
	}
	
	protected static final void Activity_OnCreate(PluginActivity activity) {
		if (Config.verbose) Debug.v("Adskit.Activity_OnCreate");
		
		// RelativeLayout to be able to add the AdView at specific position
		_layout = new RelativeLayout(activity);
		// Added on top of the activity's existing content with MATCH_PARENT in both directions, so
		// banners can be positioned anywhere over the whole window.
		activity.addContentView(_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		AdManager.onCreate(_layout);
		
	}
	
	protected static final void Activity_OnDestroy() {
		if (Config.verbose) Debug.v("Adskit.Activity_OnDestroy");
		
		AdManager.onDestroy();
	}
	
	protected static final void Activity_OnPause() {
		if (Config.verbose) Debug.v("Adskit.Activity_OnPause");
		
		AdManager.onPause();
	}
	
	protected static final void Activity_OnResume() {
		if (Config.verbose) Debug.v("Adskit.Activity_OnResume");
		
		AdManager.onResume();
	}
	
	protected static final void Activity_OnStart() {
		if (Config.verbose) Debug.v("Adskit.Activity_OnStart");
		
		AdManager.onStart();
	}
	
	protected static final void Activity_OnStop() {
		if (Config.verbose) Debug.v("Adskit.Activity_OnStop");
		
		AdManager.onStop();
	}
	
	/**
	 * Left empty on purpose: activity results are not forwarded to either ad component, and
	 * nothing is logged here.
	 */
	protected static final void Activity_onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// default
	}
	
	protected static final void Activity_onConfigurationChanged(Configuration newConfig) {
		if (Config.verbose) Debug.v("Adskit.Activity_onConfigurationChanged");

		AdManager.OnConfigurationChanged(newConfig);
	}

	
    // ------------------------------------------------------------------------
    //
    // ADS
    //
    // ------------------------------------------------------------------------
	

	/** AdView aligned in the layout
	 * 
	 * @param id
	 * @param type
	 * @param align
	 */
	public final static void addAdView(final String id, final int type, final int align) {
		if (Config.debug) Debug.v("Adskit.addAdView");
		
		// Posting defers creation, so this method returns before the banner exists and cannot
		// report the index AdManager gives it.
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdManager.add(new AdLayoutHub(id, type, align));
            }
        });
	}

	/** AdView at a given position
	 * 
	 * @param id
	 * @param type
	 * @param x
	 * @param y
	 */
	public final static void addAdView(final String id, final int type, final int x, final int y) {
		if (Config.debug) Debug.v("Adskit.addAdView");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	// This constructor takes type before id plus a null third argument, unlike the
            	// aligned overload above, and places the banner at x, y.
            	AdManager.add(new AdLayoutHub(type, id, null, x, y));
            }
        });
	}
	
	public final static void showAds(final int index) {
		if (Config.debug) Debug.v("Adskit.showAds");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	// An index with no banner yields null and the request is dropped silently; the
            	// same null check guards hideAds, requeryAds and moveAds.
            	AdLayout ad = AdManager.get(index);
            	if (ad != null) {
            		ad.show();
            	}
            }
        });
	}

	public final static void hideAds(final int index) {
		if (Config.debug) Debug.v("Adskit.hideAds");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdLayout ad = AdManager.get(index);
            	if (ad != null) {
            		ad.hide();
            	}
            }
        });
	}
	
	
	public final static void requeryAds(final int index) {
		if (Config.debug) Debug.v("Adskit.requeryAds");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdLayout ad = AdManager.get(index);
            	if (ad != null) {
            		ad.requery();
            	}
            }
        });
	}

	public final static void moveAds(final int index, final int align) {
		if (Config.debug) Debug.v("Adskit.moveAds");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdLayout ad = AdManager.get(index);
            	if (ad != null) {
            		// adPos is updated before the remove and add pair, so the same banner object
            		// goes back into AdManager with the new alignment already set rather than a
            		// new banner being created.
            		ad.adPos = align;
            		AdManager.remove(ad);
            		AdManager.add(ad);
            	}
            }
        });
	}
	
	
	// ------------------------------------------------------------------------
    //
    // INTERSTITIAL
    //
    // ------------------------------------------------------------------------

    /** add an interstitial (i.e. full screen) ad
     * 
     * @param adUnitId
     */
	public final static void addInterstitialAd(final String adUnitId) {
		if (Config.debug) Debug.v("Adskit.addInterstitialAd");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	// Interstitials go through AdInterstitial, not AdManager, so the index later given
            	// to preloadInterstitialAd and showInterstitialAd refers to AdInterstitial's
            	// entries, not to a banner index.
            	AdInterstitial.add(adUnitId);
            }
        });
	}

	/** preload an interstitial (i.e. full screen) ad
     * 
     * @param index
     */
	public final static void preloadInterstitialAd(final int index) {
		if (Config.debug) Debug.v("Adskit.preloadInterstitialAd");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdInterstitial.preload(index);
            }
        });
	}
	
	/** show a interstitial (i.e. full screen) ad
	 * 
	 * @param index
	 */
	public final static void showInterstitialAd(final int index) {
		if (Config.debug) Debug.v("Adskit.showInterstitialAd");
		
		Core.postRunnable(new Runnable() {
            @Override
            public void run() {
            	AdInterstitial.show(index);
            }
        });
	}
	
	
	
	
}
