// Stand-in for Google Play games (not part of this project): a quest of the game as the server
// holds it for the player, with its current milestone.
package com.google.android.gms.games.quest;

public interface Quest
{
	int STATE_ACCEPTED = 1;
	int STATE_COMPLETED = 2;

	String getQuestId();

	String getName();

	String getDescription();

	int getType();

	int getState();

	/** Less than a day left. */
	boolean isEndingSoon();

	long getStartTimestamp();

	long getEndTimestamp();

	long getAcceptedTimestamp();

	Milestone getCurrentMilestone();
}
