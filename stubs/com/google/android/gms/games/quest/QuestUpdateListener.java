// Stand-in for Google Play games (not part of this project): hears of the player's quests as they
// complete.
package com.google.android.gms.games.quest;

public interface QuestUpdateListener
{
	void onQuestCompleted(Quest quest);
}
