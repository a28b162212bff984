// Stand-in for Google Play games (not part of this project): a request (gift or wish) one player
// sends another, as a value that travels in an Intent or a Bundle.
package com.google.android.gms.games.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

/**
 * A final class with a public constructor here, whereas in Play Games GameRequest is an interface
 * that also gives the game and the recipients.
 */
public final class GameRequest implements Parcelable
{
	public static final int STATUS_PENDING = 0;

	public static final Creator<GameRequest> CREATOR = new Creator<GameRequest>()
	{
		@Override
		public GameRequest createFromParcel(Parcel in)
		{
			return new GameRequest(in.readString(), new Player(in.readString()), in.readInt(), in.readInt(), in.createByteArray(), in.readLong(), in.readLong());
		}

		@Override
		public GameRequest[] newArray(int size)
		{
			return new GameRequest[size];
		}
	};

	private final String id;
	private final Player sender;
	private final int type, status;
	private final byte[] data;
	private final long created, expires;

	public GameRequest(String id, Player sender, int type, int status, byte[] data, long created, long expires)
	{
		this.id = id;
		this.sender = sender;
		this.type = type;
		this.status = status;
		this.data = data;
		this.created = created;
		this.expires = expires;
	}

	public String getRequestId()
	{
		return id;
	}

	public Player getSender()
	{
		return sender;
	}

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public byte[] getData()
	{
		return data;
	}

	public long getCreationTimestamp()
	{
		return created;
	}

	public long getExpirationTimestamp()
	{
		return expires;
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
		out.writeString(sender.getPlayerId());
		out.writeInt(type);
		out.writeInt(status);
		out.writeByteArray(data);
		out.writeLong(created);
		out.writeLong(expires);
	}
}
