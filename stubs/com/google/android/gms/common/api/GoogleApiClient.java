// Stand-in for the Google Play services client (not part of this project): connects to the games
// server of its application, in the background (the outcome arrives on the main looper), then
// reports to its callbacks; the connection hint carries the game requests waiting for the player.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.GamesServer;

import java.util.HashSet;
import java.util.Set;

public final class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed();
	}

	public static final class Builder
	{
		private final GoogleApiClient client;

		public Builder(Context context)
		{
			client = new GoogleApiClient(context);
		}

		public Builder addApi(Api api)
		{
			client.apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			client.failedListener = listener;
			return this;
		}

		public GoogleApiClient build()
		{
			return client;
		}
	}

	private static final int DISCONNECTED = 0;
	private static final int CONNECTING = 1;
	private static final int CONNECTED = 2;

	private final Context context;
	private final Set<Api> apis = new HashSet<Api>();
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private int state = DISCONNECTED;

	private GoogleApiClient(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public boolean hasConnectedApi(Api api)
	{
		return state == CONNECTED && apis.contains(api);
	}

	public boolean isConnected()
	{
		return state == CONNECTED;
	}

	public boolean isConnecting()
	{
		return state == CONNECTING;
	}

	public void connect()
	{
		if (state != DISCONNECTED)
			return;
		state = CONNECTING;
		new Handler(Looper.getMainLooper()).post(() -> {
			// a disconnect() in the meantime drops the attempt
			if (state != CONNECTING)
				return;
			Bundle hint = GamesServer.of(context).connect();
			state = hint == null ? DISCONNECTED : CONNECTED;
			if (hint == null)
				failedListener.onConnectionFailed();
			else
				callbacks.onConnected(hint);
		});
	}

	public void disconnect()
	{
		if (state == CONNECTED)
			GamesServer.of(context).disconnect();
		state = DISCONNECTED;
	}
}
