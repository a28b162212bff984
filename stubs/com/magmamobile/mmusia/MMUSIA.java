// Stand-in for the maker's cross-promotion library (not part of this project): it writes what it
// is asked to the log (tag "MMUSIA"), and launch and launchBeforeExit open the more-games screen.
// The app-of-the-day data comes from the library's server, so api stays null until it is set.
package com.magmamobile.mmusia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.magmamobile.mmusia.activities.MMUSIAMoreGamesActivity;

public class MMUSIA
{
	private static final String TAG = "MMUSIA";

	public static boolean IS_AMAZON = false;
	public static AppOfTheDay api = null;

	public void Init(Activity activity, String lang, String refCom, boolean notif)
	{
		Log.i(TAG, "Init " + lang + " " + refCom + " " + notif + " " + IS_AMAZON);
	}

	public static void launch(Context context, int id)
	{
		Log.i(TAG, "launch " + id);
		context.startActivity(new Intent(context, MMUSIAMoreGamesActivity.class));
	}

	public static void launchBeforeExit(Activity activity, int id)
	{
		Log.i(TAG, "launchBeforeExit " + id);
		activity.startActivity(new Intent(activity, MMUSIAMoreGamesActivity.class));
	}

	public static void LAppOfTheDay(Activity activity, int id)
	{
		Log.i(TAG, "LAppOfTheDay " + id);
	}
}
