/*
 * Checks Mmusia through the MMUSIA library's calls, read back with asked from log lines tagged
 * MMUSIA, one line per call. It also checks the dialogs and activities that Robolectric records.
 * Each start runs the library's Init, so that is the first line asked returns. Tests that count
 * later calls skip it with subList(1, ...). Rate-dialog tests count ShadowDialog's shown dialogs
 * to see whether a start showed a new one.
 */
package up;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.magmamobile.mmusia.AppOfTheDay;
import com.magmamobile.mmusia.MMUSIA;
import com.magmamobile.mmusia.activities.MMUSIAMoreGamesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MmusiaTest extends PluginTestBase
{
	/** What the library was asked, one line per call. */
	private static List<String> asked()
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MMUSIA")) lines.add(item.msg);
		return lines;
	}

	private static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int button)
	{
		dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void startInitialisesTheLibraryFromTheManifest()
	{
		Locale def = Locale.getDefault();
		// The default locale and the metaIsAmazon flag change the Init line, giving "fr ... true"
		// and then "en ... false"; the locale is restored in finally.
		Locale.setDefault(Locale.FRANCE);
		Core.metaIsAmazon = true;
		try { start(); } finally { Locale.setDefault(def); }
		Core.metaIsAmazon = false;
		start();
		assertEquals(Arrays.asList("Init fr 1234 true true", "Init en 1234 true false"), asked());

		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Removing MMUSIA_REF_COM makes start throw.
		shadowOf(pm).getInternalMutablePackageInfo("up.plugin").applicationInfo.metaData.remove("MMUSIA_REF_COM");
		assertThrows(PluginException.class, () -> start());
	}

	@Test
	public void aboutShowsTheHtmlAndFollowsLinks()
	{
		PluginActivity a = start();
		Mmusia.showAbout("About", "<b>up</b>");
		idle();
		assertEquals("About", shadowOf(dialog()).getTitle().toString());
		WebView web = (WebView) shadowOf(dialog()).getView();
		assertEquals("<b>up</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An http link returns true and opens as ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://up.example/"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://up.example/", i.getDataString());
		client.shouldOverrideUrlLoading(web, "close://");
		assertFalse(dialog().isShowing());
		assertTrue(shadowOf(dialog()).hasBeenDismissed());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void moreGamesOtherGamesAndNewsOpenTheGamesScreen()
	{
		PluginActivity a = start();
		Mmusia.showMoreGames();
		Mmusia.showOtherGames();
		Mmusia.showNews();
		for (int n = 0; n < 3; n++)
			assertEquals(MMUSIAMoreGamesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After Init, the logged lines begin with launchBeforeExit and launch.
		assertEquals(Arrays.asList("launchBeforeExit 999999", "launch 999999"), asked().subList(1, 3));
	}

	@Test
	public void appOfTheDayIsSentOnceTheLibraryHasOne()
	{
		start();
		Mmusia.sendAppOfTheDay();
		idle();
		// With no app of the day, the message is NOAPPOFDAY.
		assertEquals("NOAPPOFDAY", last("Mmusia_AppOfTheDayReady"));
		AppOfTheDay app = new AppOfTheDay();
		app.appodayName = "Jump";
		app.appodayIconUrl = "http://up.example/i.png";
		app.appodayId = 42;
		app.appodayUrl = "market://details?id=up.jump";
		// The library's static is reset in finally, so other tests see null.
		MMUSIA.api = app;
		try {
			Mmusia.sendAppOfTheDay();
			idle();
		} finally { MMUSIA.api = null; }
		// Name, icon URL, id and URL are joined by the section sign.
		assertEquals("Jump\u00a7http://up.example/i.png\u00a742\u00a7market://details?id=up.jump", last("Mmusia_AppOfTheDayReady"));
	}

	@Test
	public void appOfTheDayClickIsReportedForANumericId()
	{
		start();
		Mmusia.logAppOfDayClick("42");
		Mmusia.logAppOfDayClick("x");
		idle();
		// Only the numeric id is logged; "x" adds no line.
		assertEquals(Arrays.asList("LAppOfTheDay 42"), asked().subList(1, asked().size()));
	}

	@Test
	public void rateDialogShowsAtEveryFifthStartUntilAnswered()
	{
		start();
		for (int n = 1; n <= 15; n++) {
			Mmusia.startAsk4Rate();
			idle();
			// Counts are 0 before the fifth start, 1 from the fifth through the ninth, and 2 from
			// the tenth. The neutral answer at 5 lets the dialog come back at 10; the negative
			// answer at 10 keeps it from coming back at 15.
			assertEquals(n < 5 ? 0 : n < 10 ? 1 : 2, ShadowDialog.getShownDialogs().size());
			if (n == 5) click(AlertDialog.BUTTON_NEUTRAL);
			if (n == 10) click(AlertDialog.BUTTON_NEGATIVE);
			if (n >= 5) assertFalse(dialog().isShowing());
		}
	}

	@Test
	public void rateDialogRatesOrStopsForGood()
	{
		PluginActivity a = start();
		Mmusia.showAsk4Rate();
		idle();
		click(AlertDialog.BUTTON_NEGATIVE);
		for (int n = 0; n < 5; n++) Mmusia.startAsk4Rate();
		idle();
		// After the negative answer, five more starts show no new dialog, and nothing is opened.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(a).getNextStartedActivity());

		Mmusia.showAsk4Rate();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The positive answer opens the store page for the app's own package.
		assertEquals("market://details?id=up.plugin", i.getDataString());
	}
}
