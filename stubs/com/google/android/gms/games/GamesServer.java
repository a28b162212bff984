// Stand-in for the Google Play games server (not part of this project): what the server holds for
// the player of one application, in memory (a new Application starts with an empty server). The
// services (Games.*, AppStateManager) read and change it for a connected client. The public
// methods below stand for what happens elsewhere: the game's console defining achievements,
// events and quests, another device saving, another player sending a request, a failing sign-in.
package com.google.android.gms.games;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.request.Requests;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class GamesServer
{
	public static final long DAY = 24L * 60 * 60 * 1000;
	/** A quest runs for a week from its start. */
	private static final long QUEST_LENGTH = 7 * DAY;

	private static final Map<Context, GamesServer> servers = new WeakHashMap<Context, GamesServer>();

	public static GamesServer of(Context context)
	{
		Context app = context.getApplicationContext();
		GamesServer server = servers.get(app);
		if (server == null)
			servers.put(app, server = new GamesServer());
		return server;
	}

	/** The server of the client's application, for a client connected with api. */
	public static GamesServer of(GoogleApiClient client, Api api)
	{
		if (!client.hasConnectedApi(api))
			throw new IllegalStateException("the client is not connected to this service");
		return of(client.getContext());
	}

	/** Makes the next sign-in fail. */
	public boolean failNextConnect;
	public final String playerId = "player1";
	public final Map<String, Long> scores = new HashMap<String, Long>();
	public final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
	public final Map<String, Event> events = new LinkedHashMap<String, Event>();
	public final Map<String, QuestEntity> quests = new LinkedHashMap<String, QuestEntity>();
	/** App state by key, its version (one up on every write) and the version this device last saw. */
	public final Map<Integer, byte[]> states = new HashMap<Integer, byte[]>();
	public final Map<Integer, Integer> stateVersions = new HashMap<Integer, Integer>();
	public final Map<Integer, Integer> seenVersions = new HashMap<Integer, Integer>();
	public final Map<String, Snapshot> snapshots = new HashMap<String, Snapshot>();
	/** The names of the snapshots this device has open, until committed or discarded. */
	public final Set<String> openSnapshots = new HashSet<String>();
	/** Snapshots saved by another device over the one this device holds, by name, until resolved. */
	public final Map<String, Snapshot> conflicts = new HashMap<String, Snapshot>();
	/** Requests sent to the player and not accepted yet. */
	public final Map<String, GameRequest> inbox = new LinkedHashMap<String, GameRequest>();
	/** The listeners of the connected client. */
	public QuestUpdateListener questListener;
	public OnRequestReceivedListener requestListener;
	private int requestCount = 0;

	private GamesServer() {}

	/** Signs the player in: the connection hint with the requests waiting, or null if it fails. */
	public Bundle connect()
	{
		if (failNextConnect)
		{
			failNextConnect = false;
			return null;
		}
		Bundle hint = new Bundle();
		hint.putParcelableArrayList(Requests.EXTRA_REQUESTS, new ArrayList<GameRequest>(inbox.values()));
		return hint;
	}

	public void disconnect()
	{
		questListener = null;
		requestListener = null;
	}

	/** Runs r on the main looper, as the server's messages reach the application. */
	public static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}

	// -------------------------------------------------------------------------
	// What happens elsewhere

	/** An achievement of the game, incremental when totalSteps > 0. */
	public void addAchievement(String id, String name, String description, int totalSteps)
	{
		int type = totalSteps > 0 ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD;
		achievements.put(id, new Achievement(id, name, description, type, Achievement.STATE_REVEALED, totalSteps, 0));
	}

	public void addEvent(String id, String name, String description)
	{
		events.put(id, new Event(id, name, description, 0));
	}

	/** A quest the player has accepted, starting now; its milestone is target counts of eventId. */
	public QuestEntity addQuest(String id, String name, String description, int type, String eventId, long target, byte[] reward)
	{
		long now = System.currentTimeMillis();
		Milestone milestone = new Milestone(id + "/1", eventId, Milestone.STATE_NOT_COMPLETED, target, 0, reward);
		QuestEntity quest = new QuestEntity(id, name, description, type, Quest.STATE_ACCEPTED, now, now + QUEST_LENGTH, now, milestone);
		quests.put(id, quest);
		return quest;
	}

	/** Another device writes the app state key. */
	public void putState(int key, byte[] data)
	{
		states.put(key, data);
		stateVersions.merge(key, 1, Integer::sum);
	}

	/** Another device saves the snapshot name. */
	public void conflictSnapshot(String name, byte[] data)
	{
		conflicts.put(name, new Snapshot(name, data));
	}

	/** Another player sends this one a request, which lives lifetimeDays. */
	public GameRequest receiveRequest(String senderId, int type, byte[] data, int lifetimeDays)
	{
		long now = System.currentTimeMillis();
		final GameRequest request = new GameRequest("request" + (++requestCount), new Player(senderId), type, GameRequest.STATUS_PENDING, data, now, now + lifetimeDays * DAY);
		inbox.put(request.getRequestId(), request);
		final OnRequestReceivedListener listener = requestListener;
		if (listener != null)
			post(() -> listener.onRequestReceived(request));
		return request;
	}

	/** The request leaves the inbox unaccepted (its sender took it back, or it expired). */
	public void removeRequest(final String id)
	{
		final OnRequestReceivedListener listener = requestListener;
		if (inbox.remove(id) != null && listener != null)
			post(() -> listener.onRequestRemoved(id));
	}
}
