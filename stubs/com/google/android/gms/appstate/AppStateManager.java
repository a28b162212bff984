// Stand-in for Google Play app state (not part of this project): small data blobs by key, kept on
// the games server with a version that goes one up on every write. A write made without having
// seen the server's latest version (another device wrote since) is a conflict; resolving it with
// that version writes the resolved data.
package com.google.android.gms.appstate;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Objects;

/**
 * Unlike the library, which keeps app state on Google's servers, this stub keeps each key's data
 * and version in memory in the application's GamesServer, so saved state does not outlast the
 * process, and every result is handed to its callback on the main looper without any network round
 * trip.
 */
public final class AppStateManager
{
	public static final Api API = new Api();

	public static final class StateResult extends Result
	{
		private final StateLoadedResult loaded;
		private final StateConflictResult conflict;

		private StateResult(StateLoadedResult loaded, StateConflictResult conflict)
		{
			super(loaded != null ? loaded.getStatus().getStatusCode() : GamesStatusCodes.STATUS_STATE_CONFLICT);
			this.loaded = loaded;
			this.conflict = conflict;
		}

		public StateLoadedResult getLoadedResult()
		{
			return loaded;
		}

		public StateConflictResult getConflictResult()
		{
			return conflict;
		}
	}

	public static final class StateLoadedResult extends Result
	{
		private final int stateKey;
		private final byte[] data;

		private StateLoadedResult(int statusCode, int stateKey, byte[] data)
		{
			super(statusCode);
			this.stateKey = stateKey;
			this.data = data;
		}

		public int getStateKey()
		{
			return stateKey;
		}

		public byte[] getLocalData()
		{
			return data;
		}
	}

	public static final class StateConflictResult extends Result
	{
		private final int stateKey;
		private final String resolvedVersion;
		private final byte[] localData, serverData;

		private StateConflictResult(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData)
		{
			super(GamesStatusCodes.STATUS_STATE_CONFLICT);
			this.stateKey = stateKey;
			this.resolvedVersion = resolvedVersion;
			this.localData = localData;
			this.serverData = serverData;
		}

		public int getStateKey()
		{
			return stateKey;
		}

		public String getResolvedVersion()
		{
			return resolvedVersion;
		}

		public byte[] getLocalData()
		{
			return localData;
		}

		public byte[] getServerData()
		{
			return serverData;
		}
	}

	private AppStateManager() {}

	private static void write(GamesServer server, int stateKey, byte[] data)
	{
		server.states.put(stateKey, data);
		server.seenVersions.put(stateKey, server.stateVersions.merge(stateKey, 1, Integer::sum));
	}

	public static PendingResult<StateResult> load(GoogleApiClient client, int stateKey)
	{
		GamesServer server = GamesServer.of(client, API);
		byte[] data = server.states.get(stateKey);
		server.seenVersions.put(stateKey, server.stateVersions.get(stateKey));
		int status = data != null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_NOT_FOUND;
		return new PendingResult<StateResult>(new StateResult(new StateLoadedResult(status, stateKey, data), null));
	}

	public static PendingResult<StateResult> updateImmediate(GoogleApiClient client, int stateKey, byte[] data)
	{
		GamesServer server = GamesServer.of(client, API);
		Integer version = server.stateVersions.get(stateKey);
		if (!Objects.equals(version, server.seenVersions.get(stateKey)))
			return new PendingResult<StateResult>(new StateResult(null, new StateConflictResult(stateKey, String.valueOf(version), data, server.states.get(stateKey))));
		write(server, stateKey, data);
		return new PendingResult<StateResult>(new StateResult(new StateLoadedResult(GamesStatusCodes.STATUS_OK, stateKey, data), null));
	}

	/** Writes data if resolvedVersion is still the server's version; a stale resolve is dropped. */
	public static void resolve(GoogleApiClient client, int stateKey, String resolvedVersion, byte[] resolvedData)
	{
		GamesServer server = GamesServer.of(client, API);
		// Unlike the library, whose resolve returns a pending result to wait on, this stub returns
		// nothing and writes at once.
		if (String.valueOf(server.stateVersions.get(stateKey)).equals(resolvedVersion))
			write(server, stateKey, resolvedData);
	}
}
