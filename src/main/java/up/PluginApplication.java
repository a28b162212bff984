package up;

import android.app.Application;

/**
 * The application class named in the manifest: hands its creation and termination to Core.
 */
public class PluginApplication extends Application
{
	@Override
	public void onCreate()
	{
		if (Config.verbose) Debug.v("PluginApplication.onCreate");
		super.onCreate();
		Core.Application_OnCreate(this);
	}

	@Override
	public void onTerminate()
	{
		if (Config.verbose) Debug.v("PluginApplication.onTerminate");
		Core.Application_OnTerminate();
		super.onTerminate();
	}
}
