// Stand-in for Google Play games (not part of this project): an achievement as the server holds it
// for the player; incremental ones count steps up to their total.
package com.google.android.gms.games.achievement;

public final class Achievement
{
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String id, name, description;
	private final int type, state, totalSteps, currentSteps;

	public Achievement(String id, String name, String description, int type, int state, int totalSteps, int currentSteps)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.state = state;
		this.totalSteps = totalSteps;
		this.currentSteps = currentSteps;
	}

	public String getAchievementId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public int getType()
	{
		return type;
	}

	public int getState()
	{
		return state;
	}

	public int getTotalSteps()
	{
		return totalSteps;
	}

	public int getCurrentSteps()
	{
		return currentSteps;
	}
}
