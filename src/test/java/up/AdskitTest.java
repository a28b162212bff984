/*
 * Robolectric tests of the ad module through Adskit. They check that banners are placed by
 * alignment or by margins, and are hidden, shown, requeried and moved by index, that an
 * interstitial shows only after a preload, and that activity pause, resume and destroy reach the
 * ad views. Each test calls start() first and calls idle() before its checks, so that queued work
 * has run.
 */
package up;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdskitTest extends PluginTestBase
{
	/** True when each verb is set on v's layout params, and no other of the placing verbs. */
	private static boolean at(View v, int... verbs)
	{
		int[] rules = ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules();
		int[] all = { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL };
		// Counts every placing verb set on the params, so a stray extra rule makes the match fail
		// even when each wanted verb is present.
		int set = 0;
		for (int verb : all) if (rules[verb] != 0) set++;
		for (int verb : verbs) if (rules[verb] == 0) return false;
		// For bottom-right, two verbs are wanted and both are set, so set is 2, equal to
		// verbs.length, and the result is true.
		return set == verbs.length;
	}

	@Test
	public void bannersArePlacedShownHiddenRequeriedAndMoved()
	{
		start();
		// Align 8 gives row 8/3 = 2, which is ALIGN_PARENT_BOTTOM, and column 8%3 = 2, which is
		// ALIGN_PARENT_RIGHT.
		Adskit.addAdView("unit-1", 0, 8);
		// With four arguments the ad is placed by margins: type 1 is a medium rectangle at left 40
		// and top 60, pinned to the parent's top-left.
		Adskit.addAdView("unit-2", 1, 40, 60);
		idle();
		assertEquals(2, Adskit._layout.getChildCount());
		AdView a = (AdView) Adskit._layout.getChildAt(0);
		AdView b = (AdView) Adskit._layout.getChildAt(1);
		assertEquals("unit-1", a.getAdUnitId());
		assertSame(AdSize.BANNER, a.getAdSize());
		// One load, because the banner asks for an ad as soon as it is built.
		assertEquals(1, a.getLoads());
		assertTrue(at(a, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT));
		assertEquals("unit-2", b.getAdUnitId());
		assertSame(AdSize.MEDIUM_RECTANGLE, b.getAdSize());
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) b.getLayoutParams();
		assertEquals(40, p.leftMargin);
		assertEquals(60, p.topMargin);
		assertTrue(at(b, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP));

		// index 1 is the second ad; an index never added is ignored
		Adskit.hideAds(1);
		Adskit.hideAds(2);
		idle();
		assertEquals(View.VISIBLE, a.getVisibility());
		assertEquals(View.GONE, b.getVisibility());
		Adskit.showAds(1);
		Adskit.requeryAds(0);
		idle();
		assertEquals(View.VISIBLE, b.getVisibility());
		// Requerying index 0 asks a for a second ad and leaves b at its first.
		assertEquals(2, a.getLoads());
		assertEquals(1, b.getLoads());

		// moved to top-center, index 0 still names it
		Adskit.moveAds(0, 1);
		Adskit.hideAds(0);
		idle();
		// After the move the same view is still a child and the child count stays 2, so the move
		// does not add a second copy.
		assertSame(Adskit._layout, a.getParent());
		assertEquals(2, Adskit._layout.getChildCount());
		// Align 1 is row 0 and column 1, which gives ALIGN_PARENT_TOP and CENTER_HORIZONTAL.
		assertTrue(at(a, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL));
		assertEquals(View.GONE, a.getVisibility());
		assertEquals(View.VISIBLE, b.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyOnceLoaded()
	{
		start();
		Dialog before = ShadowDialog.getLatestDialog();
		Adskit.addInterstitialAd("inter-1");
		Adskit.showInterstitialAd(0);
		idle();
		// Before preload the ad is not loaded, so show does nothing and no new dialog appears.
		assertSame(before, ShadowDialog.getLatestDialog());
		Adskit.preloadInterstitialAd(0);
		Adskit.showInterstitialAd(0);
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertNotSame(before, shown);
		assertTrue(shown.isShowing());
	}

	@Test
	public void activityLifecycleReachesAdViews()
	{
		start();
		Adskit.addAdView("unit-1", 0, 8);
		Adskit.addAdView("unit-2", 2, 0);
		idle();
		AdView a = (AdView) Adskit._layout.getChildAt(0);
		AdView b = (AdView) Adskit._layout.getChildAt(1);
		controller.pause();
		assertTrue(a.isPaused() && b.isPaused());
		controller.resume();
		assertFalse(a.isPaused() || b.isPaused());
		// Destroy reaches each banner through the ad manager's teardown, which destroys every view
		// it holds.
		controller.pause().stop().destroy();
		assertTrue(a.isDestroyed() && b.isDestroyed());
	}
}
