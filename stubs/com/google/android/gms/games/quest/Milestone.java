// Stand-in for Google Play games (not part of this project): a quest's milestone, a target count
// of one event, and the reward data the game gives when the player claims it.
package com.google.android.gms.games.quest;

public final class Milestone
{
	public static final int STATE_NOT_COMPLETED = 1;
	public static final int STATE_COMPLETED_NOT_CLAIMED = 2;
	public static final int STATE_CLAIMED = 3;

	private final String id, eventId;
	private final int state;
	private final long target, progress;
	private final byte[] reward;

	public Milestone(String id, String eventId, int state, long target, long progress, byte[] reward)
	{
		this.id = id;
		this.eventId = eventId;
		this.state = state;
		this.target = target;
		this.progress = progress;
		this.reward = reward;
	}

	public String getMilestoneId()
	{
		return id;
	}

	public String getEventId()
	{
		return eventId;
	}

	public int getState()
	{
		return state;
	}

	public long getTargetProgress()
	{
		return target;
	}

	public long getCurrentProgress()
	{
		return progress;
	}

	public byte[] getCompletionRewardData()
	{
		return reward;
	}
}
