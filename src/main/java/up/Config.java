package up;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Global switches, plus lifecycle fan-out to each module enabled in Core.
 */
final class Config
{
	public static final String lib_version = "0.44";
	public static final int build_date = 1410436272;
	public static final String log_tag = "--== Plugin Unity ==--";
	/**
	 * Gates every Debug.v call.
	 */
	public static boolean verbose = false;
	/**
	 * Lets unverified purchase data reach the listener in BillingManager.purchaseStateChanged.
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
		// Every hook calls modules in the same fixed order: Adskit, Inapp, GameServices, Mmusia,
		// Analytics.
		if (Core.useK)
		{
			Adskit.Application_OnCreate(application);
		}
		if (Core.useP)
		{
			Inapp.Application_OnCreate(application);
		}
		if (Core.useG)
		{
			GameServices.Application_OnCreate(application);
		}
		if (Core.useM)
		{
			Mmusia.Application_OnCreate(application);
		}
		if (Core.useA)
		{
			Analytics_v4.Application_OnCreate(application);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Application_OnTerminate()
	{
		// Teardown uses the creation order, not its reverse, so a module must not rely on one torn
		// down before it.
		if (Core.useK)
		{
			Adskit.Application_OnTerminate();
		}
		if (Core.useP)
		{
			Inapp.Application_OnTerminate();
		}
		if (Core.useG)
		{
			GameServices.Application_OnTerminate();
		}
		if (Core.useM)
		{
			Mmusia.Application_OnTerminate();
		}
		if (Core.useA)
		{
			Analytics_v4.Application_OnTerminate();
		}
	}

	// -------------------------------------------------------------------------
	// Activity
	// -------------------------------------------------------------------------

	protected static final void Activity_OnCreate(PluginActivity activity)
	{
		if (Core.useK)
		{
			Adskit.Activity_OnCreate(activity);
		}
		if (Core.useP)
		{
			Inapp.Activity_OnCreate(activity);
		}
		if (Core.useG)
		{
			GameServices.Activity_OnCreate(activity);
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnCreate(activity);
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnCreate(activity);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnDestroy()
	{
		if (Core.useK)
		{
			Adskit.Activity_OnDestroy();
		}
		if (Core.useP)
		{
			Inapp.Activity_OnDestroy();
		}
		if (Core.useG)
		{
			GameServices.Activity_OnDestroy();
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnDestroy();
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnDestroy();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnPause()
	{
		if (Core.useK)
		{
			Adskit.Activity_OnPause();
		}
		if (Core.useP)
		{
			Inapp.Activity_OnPause();
		}
		if (Core.useG)
		{
			GameServices.Activity_OnPause();
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnPause();
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnPause();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnResume()
	{
		if (Core.useK)
		{
			Adskit.Activity_OnResume();
		}
		if (Core.useP)
		{
			Inapp.Activity_OnResume();
		}
		if (Core.useG)
		{
			GameServices.Activity_OnResume();
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnResume();
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnResume();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnStart()
	{
		if (Core.useK)
		{
			Adskit.Activity_OnStart();
		}
		if (Core.useP)
		{
			Inapp.Activity_OnStart();
		}
		if (Core.useG)
		{
			GameServices.Activity_OnStart();
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnStart();
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnStart();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_OnStop()
	{
		if (Core.useK)
		{
			Adskit.Activity_OnStop();
		}
		if (Core.useP)
		{
			Inapp.Activity_OnStop();
		}
		if (Core.useG)
		{
			GameServices.Activity_OnStop();
		}
		if (Core.useM)
		{
			Mmusia.Activity_OnStop();
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_OnStop();
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every enabled module receives every result. No module claims the request code here, so
		// each one must ignore codes it did not issue.
		if (Core.useK)
		{
			Adskit.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useP)
		{
			Inapp.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useG)
		{
			GameServices.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useM)
		{
			Mmusia.Activity_onActivityResult(requestCode, resultCode, data);
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_onActivityResult(requestCode, resultCode, data);
		}
	}

	// -------------------------------------------------------------------------

	protected static final void Activity_onConfigurationChanged(Configuration config)
	{
		if (Core.useK)
		{
			Adskit.Activity_onConfigurationChanged(config);
		}
		if (Core.useP)
		{
			Inapp.Activity_onConfigurationChanged(config);
		}
		if (Core.useG)
		{
			GameServices.Activity_onConfigurationChanged(config);
		}
		if (Core.useM)
		{
			Mmusia.Activity_onConfigurationChanged(config);
		}
		if (Core.useA)
		{
			Analytics_v4.Activity_onConfigurationChanged(config);
		}
	}
}
