// Stand-in for Google Play games (not part of this project): the player's inbox of requests on the
// server. Accepting takes a request out of the inbox. The inbox screen is a plain Intent carrying
// the requests it lists, and its result carries the ones the player picked the same way (the
// connection hint carries the waiting ones so too); the send screen is a plain Intent carrying
// what the request would be.
package com.google.android.gms.games.request;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Requests
{
	public static final String EXTRA_REQUESTS = "requests";
	public static final int REQUEST_UPDATE_OUTCOME_SUCCESS = 0;
	public static final int REQUEST_UPDATE_OUTCOME_FAIL = 1;

	public static final class UpdateRequestsResult extends Result
	{
		private final Map<String, Integer> outcomes;

		private UpdateRequestsResult(Map<String, Integer> outcomes)
		{
			super(GamesStatusCodes.STATUS_OK);
			this.outcomes = outcomes;
		}

		public Set<String> getRequestIds()
		{
			return outcomes.keySet();
		}

		public int getRequestOutcome(String requestId)
		{
			return outcomes.get(requestId);
		}
	}

	public void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener)
	{
		GamesServer.of(client, Games.API).requestListener = listener;
	}

	/** Each id in the inbox is accepted; any other fails. */
	public PendingResult<UpdateRequestsResult> acceptRequests(GoogleApiClient client, List<String> requestIds)
	{
		Map<String, GameRequest> inbox = GamesServer.of(client, Games.API).inbox;
		Map<String, Integer> outcomes = new LinkedHashMap<String, Integer>();
		for (String id : requestIds)
			outcomes.put(id, inbox.remove(id) != null ? REQUEST_UPDATE_OUTCOME_SUCCESS : REQUEST_UPDATE_OUTCOME_FAIL);
		return new PendingResult<UpdateRequestsResult>(new UpdateRequestsResult(outcomes));
	}

	public ArrayList<GameRequest> getGameRequestsFromInboxResponse(Intent response)
	{
		return response.getParcelableArrayListExtra(EXTRA_REQUESTS, GameRequest.class);
	}

	public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle connectionHint)
	{
		return connectionHint.getParcelableArrayList(EXTRA_REQUESTS, GameRequest.class);
	}

	public Intent getInboxIntent(GoogleApiClient client)
	{
		ArrayList<GameRequest> requests = new ArrayList<GameRequest>(GamesServer.of(client, Games.API).inbox.values());
		return new Intent("com.google.android.gms.games.SHOW_REQUEST_INBOX").putParcelableArrayListExtra(EXTRA_REQUESTS, requests);
	}

	public Intent getSendIntent(GoogleApiClient client, int type, byte[] data, int lifetimeDays, Bitmap icon, String description)
	{
		GamesServer.of(client, Games.API);
		return new Intent("com.google.android.gms.games.SEND_REQUEST").putExtra("type", type).putExtra("data", data).putExtra("lifetimeDays", lifetimeDays)
				.putExtra("icon", icon).putExtra("description", description);
	}
}
