// Stand-in for Google Play games (not part of this project): unlocks and counts the player's
// achievements on the server; a load gives them as they stand; the achievements screen is a plain
// Intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;

public final class Achievements
{
	public static final class LoadAchievementsResult extends Result
	{
		private final AchievementBuffer achievements;

		private LoadAchievementsResult(AchievementBuffer achievements)
		{
			super(GamesStatusCodes.STATUS_OK);
			this.achievements = achievements;
		}

		public AchievementBuffer getAchievements()
		{
			return achievements;
		}

		@Override
		public void release()
		{
			achievements.close();
		}
	}

	/** Unlocks the achievement; an incremental one then has all its steps. */
	public void unlock(GoogleApiClient client, String id)
	{
		Map<String, Achievement> all = GamesServer.of(client, Games.API).achievements;
		Achievement a = all.get(id);
		if (a != null)
			all.put(id, new Achievement(id, a.getName(), a.getDescription(), a.getType(), Achievement.STATE_UNLOCKED, a.getTotalSteps(), a.getTotalSteps()));
	}

	/** Adds steps to an incremental achievement, up to its total, where it unlocks. */
	public void increment(GoogleApiClient client, String id, int numSteps)
	{
		Map<String, Achievement> all = GamesServer.of(client, Games.API).achievements;
		Achievement a = all.get(id);
		if (a == null || a.getType() != Achievement.TYPE_INCREMENTAL)
			return;
		int steps = Math.min(a.getTotalSteps(), a.getCurrentSteps() + numSteps);
		int state = steps == a.getTotalSteps() ? Achievement.STATE_UNLOCKED : a.getState();
		all.put(id, new Achievement(id, a.getName(), a.getDescription(), a.getType(), state, a.getTotalSteps(), steps));
	}

	/** The server keeps no copy on the device, so every load reads the server. */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		Map<String, Achievement> all = GamesServer.of(client, Games.API).achievements;
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(all.values())));
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		GamesServer.of(client, Games.API);
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}
}
