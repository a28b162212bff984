// Stand-in for Google Play games (not part of this project): a quest as a value that travels in an
// Intent (the quests screen gives back the one the player picked).
package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GamesServer;

/**
 * A value class that carries only one current milestone, unlike the Play Games QuestEntity, which
 * also carries the quest's game, icon and banner images and a list of milestones.
 */
public final class QuestEntity implements Quest, Parcelable
{
	public static final Creator<QuestEntity> CREATOR = new Creator<QuestEntity>()
	{
		@Override
		public QuestEntity createFromParcel(Parcel in)
		{
			return new QuestEntity(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readLong(), in.readLong(), in.readLong(),
					new Milestone(in.readString(), in.readString(), in.readInt(), in.readLong(), in.readLong(), in.createByteArray()));
		}

		@Override
		public QuestEntity[] newArray(int size)
		{
			return new QuestEntity[size];
		}
	};

	private final String id, name, description;
	private final int type, state;
	private final long start, end, accepted;
	private final Milestone milestone;

	public QuestEntity(String id, String name, String description, int type, int state, long start, long end, long accepted, Milestone milestone)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.state = state;
		this.start = start;
		this.end = end;
		this.accepted = accepted;
		this.milestone = milestone;
	}

	@Override
	public String getQuestId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public int getType()
	{
		return type;
	}

	@Override
	public int getState()
	{
		return state;
	}

	@Override
	public boolean isEndingSoon()
	{
		return end - System.currentTimeMillis() < GamesServer.DAY;
	}

	@Override
	public long getStartTimestamp()
	{
		return start;
	}

	@Override
	public long getEndTimestamp()
	{
		return end;
	}

	@Override
	public long getAcceptedTimestamp()
	{
		return accepted;
	}

	@Override
	public Milestone getCurrentMilestone()
	{
		return milestone;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(id);
		out.writeString(name);
		out.writeString(description);
		out.writeInt(type);
		out.writeInt(state);
		out.writeLong(start);
		out.writeLong(end);
		out.writeLong(accepted);
		out.writeString(milestone.getMilestoneId());
		out.writeString(milestone.getEventId());
		out.writeInt(milestone.getState());
		out.writeLong(milestone.getTargetProgress());
		out.writeLong(milestone.getCurrentProgress());
		out.writeByteArray(milestone.getCompletionRewardData());
	}
}
