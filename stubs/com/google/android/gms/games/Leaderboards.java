// Stand-in for Google Play games (not part of this project): the server keeps the player's best
// (highest) score of each leaderboard; the leaderboard screen is a plain Intent naming the
// leaderboard and the best score it shows.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;

public final class Leaderboards
{
	public void submitScore(GoogleApiClient client, String leaderboardId, long score)
	{
		Map<String, Long> scores = GamesServer.of(client, Games.API).scores;
		Long best = scores.get(leaderboardId);
		if (best == null || score > best)
			scores.put(leaderboardId, score);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
	{
		Long best = GamesServer.of(client, Games.API).scores.get(leaderboardId);
		Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		if (best != null)
			intent.putExtra("score", best.longValue());
		return intent;
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client)
	{
		GamesServer.of(client, Games.API);
		return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
	}
}
