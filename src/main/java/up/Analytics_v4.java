/*
 * Wraps the Google Analytics services tracker. Application creation reads the ANALYTICS_KEY
 * meta-data entry and creates one shared Tracker, and termination drops it. Screen views are sent
 * under a root path built from the app version name. Tracking calls return true and do nothing
 * while no tracker exists, and every activity hook is empty.
 */
package up;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/** GoogleAnalytics V4 Wrapper
 * 
 * METADATA:
 *   name="ANALYTICS_KEY"
 * 
 */
public final class Analytics_v4 {

	
	private static String _trackerKey = null;
	private static String _root = null;	
	/**
	 * Non-null from a successful startSession until endSession; it is the only gate the tracking
	 * calls check.
	 */
	private static Tracker _tracker = null;
	/**
	 * Kept after endSession; only the tracker reference is cleared.
	 */
	private static GoogleAnalytics _instance = null;
	
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLES METHODS
	//
	// ------------------------------------------------------------------------

	/** hidden constructor */
	private Analytics_v4() {
		//pass
	};


	protected static final void Application_OnCreate(PluginApplication app) {
		if (Config.verbose) Debug.v("Analytics_v4.Application_OnCreate");

		try {
			
			// root
			_root = "/" + Core.getAppVersionName() + "/";
			
			// tracker key
			PackageManager pm = app.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			BundleEx bundle = new BundleEx(ai);
			_trackerKey = bundle.getString("ANALYTICS_KEY", null);
			if (_trackerKey == null || _trackerKey.length() == 0) {
				// An absent or empty key is rethrown as a PluginException to stop startup. Any
				// other failure, such as the package lookup, is printed and leaves no tracker.
				throw new PluginException("ANALYTICS_KEY not found !!");
			}
			startSession(_trackerKey);
			
		}
		catch (PluginException e) {
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	protected static final void Application_OnTerminate() {
		if (Config.verbose) Debug.v("Analytics_v4.Application_OnTerminate");
		
		endSession();
	}

	protected static final void Activity_OnCreate(PluginActivity activity) {
		//pass
	}
	
	protected static final void Activity_OnDestroy() {
		//pass
	}
	
	protected static final void Activity_OnPause() {
		//pass
	}
	
	protected static final void Activity_OnResume() {
		//pass
	}
	
	protected static final void Activity_OnStart() {
		//pass
	}
	
	protected static final void Activity_OnStop() {
		//pass
	}
	
	protected static final void Activity_onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		//pass
	}
	
	protected static final void Activity_onConfigurationChanged(Configuration newConfig) {
		//pass
	}

	
	// ------------------------------------------------------------------------
	//
	// ACTIONS
	//
	// ------------------------------------------------------------------------
	
	public static final Object startSession(String trackerId) {
		if (Config.debug) Debug.v("Analytics_v4.startSession " + trackerId);
		Tracker tracker = null;
		
		try {
			// Created only once; later calls return the same tracker whatever trackerId they pass.
			if (_tracker == null) {
				_instance = GoogleAnalytics.getInstance(Core.application);
				_tracker = _instance.newTracker(trackerId);
			}
			tracker = _tracker;
			
		}
		catch(Exception e) {
			// When throwError is off, the failure is printed under debug and null is returned.
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
		
		return tracker;
	}

	public static final boolean endSession() {
		if (Config.debug) Debug.v("Analytics_v4.endSession");
		boolean res = true;
		
		try {
			if (_tracker != null) {
				// Nothing is stopped or flushed here; dropping the reference makes track do
				// nothing until startSession runs again.
				_tracker = null;
			}
			
		}
		catch(Exception e) {
			res = false;
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
		
		return res;
	}
	
	

	// ------------------------------------------------------------------------
	//
	// TRACKING METHODS
	//
	// ------------------------------------------------------------------------
	

	/** track
	 * 
	 * @return false if tracking failed
	 */
	public static final boolean track(String page) {
		if (Config.debug) Debug.v("Analytics_v4.track " + page);
		boolean res = true;
		
		try {
			if (_tracker != null) {
				// The screen name is set on the shared tracker before the hit is sent. For
				// example, root "/1.2/" and page "menu" give "/1.2/menu", and that name stays set
				// for later hits on this tracker.
				_tracker.setScreenName(_root + page);
				_tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
		catch(Exception e) {
			res = false;
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
		
		return res;
	}
	

	/** track and dispatch
	 * 
	 * @return false if tracking failed
	 */
	public static final boolean trackAndDispatch(String page) {
		if (Config.debug) Debug.v("Analytics_v4.trackAndDispatch " + page);
		
		// No explicit dispatch happens here; this records exactly as track does and returns its
		// result.
		return track(page);
	}
	
}
