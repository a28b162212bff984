package up;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in as Android does and reads what Unity receives from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase
{
	protected ActivityController<PluginActivity> controller;

	@After
	public void resetSwitches()
	{
		Config.debug = false;
		Config.verbose = false;
	}

	/** PluginActivity created, started and resumed, the main looper idled. */
	protected PluginActivity start()
	{
		controller = Robolectric.buildActivity(PluginActivity.class).setup();
		idle();
		return controller.get();
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static PluginApplication app()
	{
		return (PluginApplication) RuntimeEnvironment.getApplication();
	}

	/** The manifest meta-data as the package manager hands it to the modules; a test may change it. */
	protected static Bundle metaData()
	{
		return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
	}

	/** The arguments Unity received for method, in order. */
	protected static List<String> received(String method)
	{
		List<String> args = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			String[] part = item.msg.split(" ", 3);
			if (part[1].equals(method)) args.add(part.length > 2 ? part[2] : "");
		}
		return args;
	}

	/** The last argument Unity received for method, null if none. */
	protected static String last(String method)
	{
		List<String> args = received(method);
		return args.isEmpty() ? null : args.get(args.size() - 1);
	}
}
