/*
 * Takes the application and activity lifecycle calls, stores the application, the activity and the
 * manifest switches in static fields, then hands each event to Config's matching method, and sends
 * named callbacks to the Unity game object. Application_OnCreate has to run first, because it
 * creates the main-thread Handler that postRunnable uses and reads the switches the modules check.
 * Activity_OnCreate sets activity before forwarding, while Activity_OnDestroy forwards first and
 * clears activity afterwards, so the modules can still use the activity during their teardown.
 */
package up;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

/**
 * Shared state of the plugin: the application, the current activity and the module switches read
 * from the manifest meta-data. Every lifecycle event sets that state, then goes to Config's
 * fan-out.
 */
final class Core
{
	/**
	 * Name of the Unity game object that receives every callback.
	 */
	private static final String UNITY_OBJECT = "up";

	/**
	 * Set once by Application_OnCreate; getAppVersionName and getRDrawable use it and fail with a
	 * null pointer if they are called before it.
	 */
	protected static PluginApplication application = null;
	/**
	 * Non-null only between Activity_OnCreate and the end of Activity_OnDestroy; the ad and rating
	 * code builds its views and dialogs on it.
	 */
	protected static PluginActivity activity = null;
	/**
	 * This switch and the use flags below keep false until Application_OnCreate reads them from
	 * the manifest meta-data.
	 */
	protected static boolean metaIsAmazon = false;
	protected static boolean useAdskit = false;
	protected static boolean useInapp = false;
	protected static boolean useGameServices = false;
	protected static boolean useMmusia = false;
	protected static boolean useAnalytics = false;

	/**
	 * Stays null until Application_OnCreate, so postRunnable cannot be used before the application
	 * is created.
	 */
	private static Handler handler = null;

	// -------------------------------------------------------------------------

	private Core() {}

	// -------------------------------------------------------------------------
	// Application
	// -------------------------------------------------------------------------

	protected static final void Application_OnCreate(PluginApplication app)
	{
		if (Config.verbose) Debug.v("Core.Application_OnCreate");

		application = app;
		// The Handler is bound to the main looper, so a Runnable posted from any thread runs on
		// the UI thread.
		handler = new Handler(Looper.getMainLooper());
		try
		{
			PackageManager pm = app.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			BundleEx bd = new BundleEx(ai);
			// BundleEx returns the default for a missing key or missing meta-data, so an absent
			// switch reads as false.
			useAdskit = bd.getBoolean("USE_ADSKIT", false);
			useInapp = bd.getBoolean("USE_INAPP", false);
			useGameServices = bd.getBoolean("USE_GAMESERVICES", false);
			useMmusia = bd.getBoolean("USE_MMUSIA", false);
			useAnalytics = bd.getBoolean("USE_ANALYTICS", false);
			metaIsAmazon = bd.getBoolean("IS_AMAZON", false);
		}
		catch (Exception e)
		{
			// When the package info cannot be read, any switch not yet read keeps its earlier
			// value, and Config is still called below.
			e.printStackTrace();
		}
		// This call comes after the switches are read, so Config's fan-out already sees which
		// modules are on.
		Config.Application_OnCreate(app);
	}

	protected static final void Application_OnTerminate()
	{
		if (Config.verbose) Debug.v("Core.Application_OnTerminate");

		Config.Application_OnTerminate();
	}

	// -------------------------------------------------------------------------
	// Activity
	// -------------------------------------------------------------------------

	protected static final void Activity_OnCreate(PluginActivity a)
	{
		if (Config.verbose) Debug.v("Core.Activity_OnCreate");

		activity = a;
		Config.Activity_OnCreate(a);
	}

	protected static final void Activity_OnDestroy()
	{
		if (Config.verbose) Debug.v("Core.Activity_OnDestroy");

		Config.Activity_OnDestroy();
		// Cleared only after Config has handed on the destroy, so the modules still reach the
		// activity while they tear down.
		activity = null;
	}

	protected static final void Activity_OnPause()
	{
		if (Config.verbose) Debug.v("Core.Activity_OnPause");

		Config.Activity_OnPause();
	}

	protected static final void Activity_OnResume()
	{
		if (Config.verbose) Debug.v("Core.Activity_OnResume");

		Config.Activity_OnResume();
	}

	protected static final void Activity_OnStart()
	{
		if (Config.verbose) Debug.v("Core.Activity_OnStart");

		Config.Activity_OnStart();
	}

	protected static final void Activity_OnStop()
	{
		if (Config.verbose) Debug.v("Core.Activity_OnStop");

		Config.Activity_OnStop();
	}

	protected static final void Activity_OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Config.verbose) Debug.v("Core.Activity_OnActivityResult");

		Config.Activity_onActivityResult(requestCode, resultCode, data);
	}

	protected static final void Activity_OnConfigurationChanged(Configuration config)
	{
		if (Config.verbose) Debug.v("Core.Activity_OnConfigurationChanged");

		Config.Activity_onConfigurationChanged(config);
	}

	/**
	 * No module listens to focus changes.
	 */
	protected static final void Activity_OnWindowFocusChanged(boolean hasFocus)
	{
		if (Config.verbose) Debug.v("Core.Activity_OnWindowFocusChanged " + hasFocus);
	}

	// -------------------------------------------------------------------------
	// Helpers
	// -------------------------------------------------------------------------

	/**
	 * Runs r on the main thread's looper, after the events already queued there.
	 */
	protected static final void postRunnable(Runnable r)
	{
		handler.post(r);
	}

	protected static final void Callback(String method)
	{
		// A callback without an argument sends the empty string as its message.
		Callback(method, "");
	}

	protected static final void Callback(String method, String arg)
	{
		if (Config.verbose) Debug.v("Core.Callback " + method);

		// Every callback goes to the one game object named above, with the method name and a
		// single string argument.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, arg);
	}

	protected static final String getAppVersionName()
	{
		try
		{
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// When the package cannot be found, the version name is returned as an empty string
			// rather than null.
			return "";
		}
	}

	/**
	 * Id of the drawable resource named name, 0 when there is none.
	 */
	protected static final int getRDrawable(String name)
	{
		// getIdentifier looks the name up among the app's own drawables, in the package named by
		// the application.
		return application.getResources().getIdentifier(name, "drawable", application.getPackageName());
	}
}
