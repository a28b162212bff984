// Stand-in for Google Play games (not part of this project): the player's saved games on the
// server. Opening a name another device has saved over gives a conflict, known by that name, until
// it is resolved with the snapshot to keep. An open snapshot stays open, and can't be opened again,
// until it is committed or discarded.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

public final class Snapshots
{
	public static final class OpenSnapshotResult extends Result
	{
		private final Snapshot snapshot, conflictingSnapshot;
		private final String conflictId;

		private OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId)
		{
			super(statusCode);
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		public Snapshot getSnapshot()
		{
			return snapshot;
		}

		public Snapshot getConflictingSnapshot()
		{
			return conflictingSnapshot;
		}

		public String getConflictId()
		{
			return conflictId;
		}
	}

	private static PendingResult<OpenSnapshotResult> result(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId)
	{
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(statusCode, snapshot, conflictingSnapshot, conflictId));
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound)
	{
		GamesServer server = GamesServer.of(client, Games.API);
		Snapshot saved = server.snapshots.get(fileName);
		if (saved == null && createIfNotFound)
			server.snapshots.put(fileName, saved = new Snapshot(fileName, new byte[0]));
		Snapshot conflict = server.conflicts.get(fileName);
		if (saved == null)
			return result(GamesStatusCodes.STATUS_NOT_FOUND, null, null, null);
		if (!server.openSnapshots.add(fileName))
			return result(GamesStatusCodes.STATUS_SNAPSHOT_OPEN, null, null, null);
		if (conflict != null)
			return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, saved.copy(), conflict.copy(), fileName);
		return result(GamesStatusCodes.STATUS_OK, saved.copy(), null, null);
	}

	/** Keeps snapshot as the saved game and opens it. */
	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		GamesServer server = GamesServer.of(client, Games.API);
		if (server.conflicts.remove(conflictId) == null)
			return result(GamesStatusCodes.STATUS_NOT_FOUND, null, null, null);
		server.snapshots.put(conflictId, snapshot.copy());
		return result(GamesStatusCodes.STATUS_OK, snapshot.copy(), null, null);
	}

	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		Snapshot saved = snapshot.copy();
		if (change.description != null)
			saved.description = change.description;
		if (change.playedTime != null)
			saved.playedTime = change.playedTime;
		if (change.coverImage != null)
			saved.coverImage = change.coverImage;
		GamesServer server = GamesServer.of(client, Games.API);
		server.snapshots.put(snapshot.name, saved);
		server.openSnapshots.remove(snapshot.name);
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
		GamesServer.of(client, Games.API).openSnapshots.remove(snapshot.name);
	}
}
