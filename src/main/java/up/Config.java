/*
 * Holds the plugin's global switches and passes application and activity lifecycle events on to
 * the feature modules. Each lifecycle method checks the same five Core flags in one fixed order:
 * Adskit, Inapp, GameServices, Mmusia, then Analytics_v4. Only modules whose flag is set have
 * their static handler called. verbose gates the logging in the billing code, and debug lets
 * unverified purchase data reach the listener.
 */
package up;

import android.content.Intent;
import android.content.res.Configuration;

final class Config
{
	public static final String lib_version = "0.44";
	public static final int build_date = 1410436272;
	public static final String log_tag = "--== Plugin Unity ==--";
	/**
	 * Read before each log call in BillingManager, so changing it at run time takes effect at
	 * once.
	 */
	public static boolean verbose = false;
	/**
	 * When true, purchase payloads with a failed or missing signature still reach the listener,
	 * with each Purchase marked unverified.
	 */
	public static boolean debug = false;
	public static boolean throwError = false;

	// -------------------------------------------------------------------------

	private Config() {}

	// -------------------------------------------------------------------------
	// Application
	// -------------------------------------------------------------------------

	protected static final void Application_OnCreate(PluginApplication application)
	{
		// Flags are read at call time, so a module whose flag changes between create and terminate
		// receives only one of the two calls.
		if (Core.useAdskit)
		{
			Adskit.Application_OnCreate(application);
		}
		if (Core.useInapp)
		{
			Inapp.Application_OnCreate(application);
		}
		if (Core.useGameServices)
		{
			GameServices.Application_OnCreate(application);
		}
		if (Core.useMmusia)
		{
			Mmusia.Application_OnCreate(application);
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Application_OnCreate(application);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Application_OnTerminate()
	{
		// Runs in the same order as creation, not reversed, so Adskit is torn down first.
		if (Core.useAdskit)
		{
			Adskit.Application_OnTerminate();
		}
		if (Core.useInapp)
		{
			Inapp.Application_OnTerminate();
		}
		if (Core.useGameServices)
		{
			GameServices.Application_OnTerminate();
		}
		if (Core.useMmusia)
		{
			Mmusia.Application_OnTerminate();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Application_OnTerminate();
		}
	}

	// -------------------------------------------------------------------------
	// Activity
	// -------------------------------------------------------------------------

	protected static final void Activity_OnCreate(PluginActivity activity)
	{
		// This is the only activity callback that passes the activity. The destroy, pause, resume,
		// start and stop handlers receive no arguments.
		if (Core.useAdskit)
		{
			Adskit.Activity_OnCreate(activity);
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnCreate(activity);
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnCreate(activity);
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnCreate(activity);
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnCreate(activity);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnDestroy()
	{
		// Teardown also follows the creation order.
		if (Core.useAdskit)
		{
			Adskit.Activity_OnDestroy();
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnDestroy();
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnDestroy();
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnDestroy();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnDestroy();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnPause()
	{
		// Pause and resume reach every enabled module in the same order.
		if (Core.useAdskit)
		{
			Adskit.Activity_OnPause();
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnPause();
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnPause();
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnPause();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnPause();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnResume()
	{
		if (Core.useAdskit)
		{
			Adskit.Activity_OnResume();
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnResume();
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnResume();
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnResume();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnResume();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnStart()
	{
		// Start and stop follow the same order as the other callbacks.
		if (Core.useAdskit)
		{
			Adskit.Activity_OnStart();
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnStart();
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnStart();
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnStart();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnStart();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnStop()
	{
		if (Core.useAdskit)
		{
			Adskit.Activity_OnStop();
		}
		if (Core.useInapp)
		{
			Inapp.Activity_OnStop();
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_OnStop();
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_OnStop();
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_OnStop();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every enabled module receives every result, whatever its request code, so each module
		// must tell its own results apart by requestCode.
		if (Core.useAdskit)
		{
			Adskit.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useInapp)
		{
			Inapp.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_onActivityResult(requestCode, resultCode, data);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_onConfigurationChanged(Configuration config)
	{
		// Each enabled module receives the same Configuration instance.
		if (Core.useAdskit)
		{
			Adskit.Activity_onConfigurationChanged(config);
		}
		if (Core.useInapp)
		{
			Inapp.Activity_onConfigurationChanged(config);
		}
		if (Core.useGameServices)
		{
			GameServices.Activity_onConfigurationChanged(config);
		}
		if (Core.useMmusia)
		{
			Mmusia.Activity_onConfigurationChanged(config);
		}
		if (Core.useAnalytics)
		{
			Analytics_v4.Activity_onConfigurationChanged(config);
		}
	}
}
