// Stand-in for Google Play games (not part of this project): a saved game, its bytes and
// metadata. The server keeps one per name; opening gives the game a copy to change and commit.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class Snapshot
{
	final String name;
	byte[] contents;
	String description = null;
	long playedTime = 0;
	Bitmap coverImage = null;

	public Snapshot(String name, byte[] contents)
	{
		this.name = name;
		this.contents = contents;
	}

	Snapshot copy()
	{
		Snapshot s = new Snapshot(name, contents);
		s.description = description;
		s.playedTime = playedTime;
		s.coverImage = coverImage;
		return s;
	}

	public byte[] readFully()
	{
		return contents;
	}

	public void writeBytes(byte[] content)
	{
		contents = content;
	}

	public String getDescription()
	{
		return description;
	}

	public long getPlayedTime()
	{
		return playedTime;
	}
}
