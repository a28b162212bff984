// Stand-in for Google Play games (not part of this project): counts the game's events on the
// server (unknown event ids are ignored); each count also goes to the milestone of every accepted
// quest that counts that event, and a milestone reaching its target completes its quest, which the
// quest listener hears of.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.QuestUpdateListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Events
{
	public static final class LoadEventsResult extends Result
	{
		private final EventBuffer events;

		private LoadEventsResult(Collection<Event> events)
		{
			super(GamesStatusCodes.STATUS_OK);
			this.events = new EventBuffer(events);
		}

		public EventBuffer getEvents()
		{
			return events;
		}

		@Override
		public void release()
		{
			events.close();
		}
	}

	public void increment(GoogleApiClient client, String eventId, int incrementAmount)
	{
		GamesServer server = GamesServer.of(client, Games.API);
		Event e = server.events.get(eventId);
		if (e == null)
			return;
		server.events.put(eventId, new Event(eventId, e.getName(), e.getDescription(), e.getValue() + incrementAmount));

		for (QuestEntity q : new ArrayList<QuestEntity>(server.quests.values()))
		{
			Milestone m = q.getCurrentMilestone();
			if (q.getState() != Quest.STATE_ACCEPTED || !eventId.equals(m.getEventId()))
				continue;
			long progress = Math.min(m.getTargetProgress(), m.getCurrentProgress() + incrementAmount);
			boolean done = progress == m.getTargetProgress();
			m = new Milestone(m.getMilestoneId(), eventId, done ? Milestone.STATE_COMPLETED_NOT_CLAIMED : m.getState(), m.getTargetProgress(), progress, m.getCompletionRewardData());
			final QuestEntity quest = new QuestEntity(q.getQuestId(), q.getName(), q.getDescription(), q.getType(), done ? Quest.STATE_COMPLETED : q.getState(), q.getStartTimestamp(), q.getEndTimestamp(), q.getAcceptedTimestamp(), m);
			server.quests.put(q.getQuestId(), quest);
			final QuestUpdateListener listener = server.questListener;
			if (done && listener != null)
				GamesServer.post(() -> listener.onQuestCompleted(quest));
		}
	}

	/** The server keeps no copy on the device, so every load reads the server. */
	public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload)
	{
		return new PendingResult<LoadEventsResult>(new LoadEventsResult(GamesServer.of(client, Games.API).events.values()));
	}

	/** The events of the known ids, in the order asked. */
	public PendingResult<LoadEventsResult> loadByIds(GoogleApiClient client, boolean forceReload, String... ids)
	{
		GamesServer server = GamesServer.of(client, Games.API);
		List<Event> events = new ArrayList<Event>();
		for (String id : ids)
			if (server.events.containsKey(id))
				events.add(server.events.get(id));
		return new PendingResult<LoadEventsResult>(new LoadEventsResult(events));
	}
}
