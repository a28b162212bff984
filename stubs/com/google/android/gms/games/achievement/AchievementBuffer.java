// Stand-in for Google Play games (not part of this project): the achievements a load gives.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.DataBuffer;

import java.util.Collection;

public final class AchievementBuffer extends DataBuffer<Achievement>
{
	AchievementBuffer(Collection<Achievement> achievements)
	{
		super(achievements);
	}
}
