// Stand-in for Google Play games (not part of this project): an event of the game and the count
// the player has reached.
package com.google.android.gms.games.event;

public final class Event
{
	private final String id, name, description;
	private final long value;

	public Event(String id, String name, String description, long value)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.value = value;
	}

	public String getEventId()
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

	public long getValue()
	{
		return value;
	}
}
