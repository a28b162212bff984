// Stand-in for Google Play games (not part of this project): its Api and the entry point of each
// of its services.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
	public static final Api API = new Api();
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Events Events = new Events();
	public static final Quests Quests = new Quests();
	public static final Requests Requests = new Requests();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {}
}
