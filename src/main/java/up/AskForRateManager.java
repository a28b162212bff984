package up;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app in the store. The call count and the player's answer are kept
 * in the app's SharedPreferences.
 */
final class AskForRateManager {

	private static final String PREFS = "AskForRate";
	private static final String KEY_COUNT = "count";
	/**
	 * Set once the player has rated or refused: start() then never asks again. "Later" leaves it
	 * unset.
	 */
	private static final String KEY_DONE = "done";
	private static final int CALLS = 5;

	private AskForRateManager() {
	}

	private static SharedPreferences prefs() {
		return Core.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void setDone() {
		prefs().edit().putBoolean(KEY_DONE, true).commit();
	}

	// -------------------------------------------------------------------------------------
	// Methods

	/**
	 * Counts the call and asks on every 5th one.
	 */
	protected static final void start() {
		if (Config.verbose) Debug.v("AskForRateManager.start");
		SharedPreferences sp = prefs();
		if (sp.getBoolean(KEY_DONE, false)) return;
		int count = sp.getInt(KEY_COUNT, 0) + 1;
		sp.edit().putInt(KEY_COUNT, count).commit();
		if (count % CALLS == 0) show();
	}

	protected static final void show() {
		if (Config.verbose) Debug.v("AskForRateManager.show");
		AlertDialog.Builder ad = new AlertDialog.Builder(Core.activity);
		ad.setTitle("Rate this app");
		ad.setMessage("If you enjoy this game, would you take a moment to rate it?");
		ad.setPositiveButton("Rate", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
			setDone();
			Core.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Core.activity.getPackageName())));
		}});
		ad.setNeutralButton("Later", null);
		ad.setNegativeButton("No thanks", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
			setDone();
		}});
		ad.show();
	}
}
