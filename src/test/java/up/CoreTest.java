/*
 * Tests that Core hands lifecycle events to the enabled modules in order, that callbacks reach
 * Unity with their argument, and that analytics hits are logged only while a session is open.
 */
package up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CoreTest extends PluginTestBase
{
	/**
	 * String.matches needs the whole message to fit the pattern, so only complete lifecycle names
	 * are kept.
	 */
	private static List<String> logged(String tag, String pattern)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.matches(pattern)) lines.add(item.msg);
		return lines;
	}

	@Test
	public void startHandsEachEventToTheEnabledModulesInOrder()
	{
		Config.verbose = true;
		// With games services off, no GameServices line may appear in the expected order.
		metaData().putBoolean("USE_GAMESERVICES", false);
		Core.Application_OnCreate(app());
		start();
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("Core.Application_OnCreate", "Adskit.Application_OnCreate", "Inapp.Application_OnCreate",
				"Analytics_v4.Application_OnCreate", "Core.Activity_OnCreate", "Adskit.Activity_OnCreate", "Core.Activity_OnStart",
				"Adskit.Activity_OnStart", "Core.Activity_OnResume", "Adskit.Activity_OnResume", "Core.Activity_OnPause",
				"Adskit.Activity_OnPause", "Core.Activity_OnStop", "Adskit.Activity_OnStop", "Core.Activity_OnDestroy",
				"Adskit.Activity_OnDestroy"),
				logged(Config.log_tag, "(Core|Adskit|Inapp|GameServices|Analytics_v4)\\.(Application|Activity)_On\\w+"));

		metaData().remove("ANALYTICS_KEY");
		// With ANALYTICS_KEY removed, the application start throws PluginException.
		assertThrows(PluginException.class, () -> Core.Application_OnCreate(app()));
	}

	@Test
	public void callbacksReachUnity()
	{
		Core.Callback("Game_onReady");
		Core.Callback("Game_onScore", "12 points");
		// A callback without an argument arrives in Unity as the empty string.
		assertEquals(Arrays.asList(""), received("Game_onReady"));
		assertEquals("12 points", last("Game_onScore"));
	}

	@Test
	public void analyticsTracksScreensOfTheOpenSession()
	{
		start();
		String hit = "UA-0000000-0 appview /1.0/menu";
		Analytics_v4.track("menu");
		Analytics_v4.trackAndDispatch("menu");
		assertEquals(Arrays.asList(hit, hit), logged("Analytics", ".*"));
		Analytics_v4.endSession();
		Analytics_v4.track("menu");
		// After endSession a track logs nothing, so the count stays at 2.
		assertEquals(2, logged("Analytics", ".*").size());
		Analytics_v4.startSession("UA-0000000-0");
		Analytics_v4.track("menu");
		// A new session logs again, which brings the matching hits to 3.
		assertEquals(3, logged("Analytics", hit).size());
	}
}
