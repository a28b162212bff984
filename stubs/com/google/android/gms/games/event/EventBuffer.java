// Stand-in for Google Play games (not part of this project): the events a load gives.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.DataBuffer;

import java.util.Collection;

public final class EventBuffer extends DataBuffer<Event>
{
	EventBuffer(Collection<Event> events)
	{
		super(events);
	}
}
