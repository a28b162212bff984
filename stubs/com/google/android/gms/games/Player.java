// Stand-in for Google Play games (not part of this project): a player, known by id.
package com.google.android.gms.games;

public final class Player
{
	private final String playerId;

	public Player(String playerId)
	{
		this.playerId = playerId;
	}

	public String getPlayerId()
	{
		return playerId;
	}
}
