// Stand-in for Google Play games (not part of this project): the quests a load gives.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.DataBuffer;

import java.util.Collection;

public final class QuestBuffer extends DataBuffer<Quest>
{
	QuestBuffer(Collection<Quest> quests)
	{
		super(quests);
	}
}
