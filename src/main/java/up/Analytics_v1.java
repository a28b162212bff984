/*
 * Wraps the legacy Google Analytics tracker. At application creation it reads the ANALYTICS_KEY
 * meta-data entry and starts one shared tracker session; at termination it stops that session.
 * Page views are sent under a root path built from the app version name. Each tracking call does
 * nothing, yet still returns true, while no tracker is running. The activity hooks all do nothing.
 */
package up;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/** GoogleAnalytics V1 Wrapper
 * 
 * METADATA:
 *   name="ANALYTICS_KEY"
 * 
 */
public final class Analytics_v1 {

	
	/**
	 * Shared session; non-null only between a successful startSession and endSession.
	 */
	private static GoogleAnalyticsTracker _tracker = null;
	/**
	 * Prefix for every tracked page; for example, version name "1.2" gives "/1.2/".
	 */
	private static String _root = null;
	private static String _trackerKey = null;

	
	
	// ------------------------------------------------------------------------
	//
	// LIFECYCLES METHODS
	//
	// ------------------------------------------------------------------------

	/** hidden constructor */
	private Analytics_v1() {
		//pass
	};


	protected static final void Application_OnCreate(PluginApplication app) {
		if (Config.verbose) Debug.v("Analytics_v1.Application_OnCreate");

		try {
			
			// root
			_root = "/" + Core.getAppVersionName() + "/";
			
			// tracker key
			PackageManager pm = app.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			BundleEx bundle = new BundleEx(ai);
			// An absent or empty key becomes a PluginException, which the first catch rethrows so
			// startup fails loudly. Any other exception, such as the package lookup failing, is
			// only printed and leaves the tracker unset.
			_trackerKey = bundle.getString("ANALYTICS_KEY", null);
			if (_trackerKey == null || _trackerKey.length() == 0) {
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
		if (Config.verbose) Debug.v("Analytics_v1.Application_OnTerminate");
		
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
	
	private static final Object startSession(String trackerId) {
		if (Config.debug) Debug.v("Analytics_v1.startSession " + trackerId);
		GoogleAnalyticsTracker tracker = null;
		
		try {
			// Created once; a second call returns the existing tracker and ignores a different
			// trackerId.
			if (_tracker == null) {
				_tracker = GoogleAnalyticsTracker.getInstance();
				_tracker.startNewSession(trackerId, Core.application);
			}
			tracker = _tracker;
			
		}
		catch(Exception e) {
			// With throwError set the failure propagates wrapped in a RuntimeException; otherwise
			// null is returned.
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
		
		return tracker;
	}

	private static final boolean endSession() {
		if (Config.debug) Debug.v("Analytics_v1.endSession");
		boolean res = true;
		
		try {
			if (_tracker != null) {
				_tracker.stopSession();
				// Cleared so that a later startSession can open a new session.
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
		if (Config.debug) Debug.v("Analytics_v1.track " + page);
		boolean res = true;
		
		try {
			// With _root "/1.2/", track("menu") records "/1.2/menu".
			if (_tracker != null)
				_tracker.trackPageView(_root + page);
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
		if (Config.debug) Debug.v("Analytics_v1.trackAndDispatch " + page);
		boolean res = true;
		
		try {
			if (_tracker != null) {
				_tracker.trackPageView(_root + page);
				// dispatch sends the queued hits now, whereas track leaves them queued in the
				// tracker for a later dispatch.
				_tracker.dispatch();
			}
		}
		catch(Exception e) {
			res = false;
			if (Config.throwError) throw new RuntimeException(e);
			if (Config.debug) e.printStackTrace();
		}
		
		return res;
	}
	
}
