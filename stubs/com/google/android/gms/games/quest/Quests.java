// Stand-in for Google Play games (not part of this project): the player's quests on the server.
// Quest selectors are quest states: a load gives the quests in the selected states. The quests
// screen is a plain Intent naming the selected states.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Quests
{
	public static final int SORT_ORDER_ENDING_SOON_FIRST = 1;

	public static final class LoadQuestsResult extends Result
	{
		private final QuestBuffer quests;

		private LoadQuestsResult(List<Quest> quests)
		{
			super(GamesStatusCodes.STATUS_OK);
			this.quests = new QuestBuffer(quests);
		}

		public QuestBuffer getQuests()
		{
			return quests;
		}

		@Override
		public void release()
		{
			quests.close();
		}
	}

	public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener)
	{
		GamesServer.of(client, Games.API).questListener = listener;
	}

	public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors)
	{
		GamesServer.of(client, Games.API);
		return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("questSelectors", questSelectors);
	}

	/**
	 * The quests whose state is one of questSelectors (all of them for null), in the server's order
	 * or ending soon first.
	 */
	public PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] questSelectors, int sortOrder, boolean forceReload)
	{
		List<Quest> quests = new ArrayList<Quest>();
		for (Quest quest : GamesServer.of(client, Games.API).quests.values())
		{
			boolean selected = questSelectors == null;
			for (int i = 0; !selected && i < questSelectors.length; i++)
				selected = quest.getState() == questSelectors[i];
			if (selected)
				quests.add(quest);
		}
		if (sortOrder == SORT_ORDER_ENDING_SOON_FIRST)
			quests.sort(Comparator.comparingLong(Quest::getEndTimestamp));
		return new PendingResult<LoadQuestsResult>(new LoadQuestsResult(quests));
	}

	/** Claims the reward of a completed milestone. */
	public void claim(GoogleApiClient client, String questId, String milestoneId)
	{
		Map<String, QuestEntity> quests = GamesServer.of(client, Games.API).quests;
		QuestEntity q = quests.get(questId);
		Milestone m = q == null ? null : q.getCurrentMilestone();
		if (m == null || !m.getMilestoneId().equals(milestoneId) || m.getState() != Milestone.STATE_COMPLETED_NOT_CLAIMED)
			return;
		m = new Milestone(milestoneId, m.getEventId(), Milestone.STATE_CLAIMED, m.getTargetProgress(), m.getCurrentProgress(), m.getCompletionRewardData());
		quests.put(questId, new QuestEntity(questId, q.getName(), q.getDescription(), q.getType(), q.getState(), q.getStartTimestamp(), q.getEndTimestamp(), q.getAcceptedTimestamp(), m));
	}
}
