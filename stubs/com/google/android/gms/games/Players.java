// Stand-in for Google Play games (not part of this project): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players
{
	public String getCurrentPlayerId(GoogleApiClient client)
	{
		return GamesServer.of(client, Games.API).playerId;
	}
}
