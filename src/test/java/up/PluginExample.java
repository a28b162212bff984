package up;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in as a Unity game does and prints what Unity hears back:
 * mvn -B test -Dtest=PluginExample
 */
public class PluginExample extends PluginTestBase
{
	@Test
	public void run()
	{
		// Android has created PluginApplication; its service lookup finds the Play Store's billing.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BillingManager.ACTION_BILLING_SERVICE_BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"), new MarketBillingService(app()));
		start();

		// A game script's calls, one a module.
		Adskit.addAdView("banner-unit", 0, 7);
		Inapp.requestBillingSupported();
		GameServices.signIn();
		Mmusia.sendAppOfTheDay();
		Analytics_v4.track("menu");
		idle();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("UnitySendMessage " + item.msg);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			System.out.println("Analytics " + item.msg);
	}
}
