// Stand-in for Google Play games (not part of this project): the status codes its results carry.
package com.google.android.gms.games;

public final class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_FOUND = 1;
	public static final int STATUS_SNAPSHOT_CONFLICT = 2;
	public static final int STATUS_STATE_CONFLICT = 3;
	/** The snapshot is open already and not committed or discarded yet. */
	public static final int STATUS_SNAPSHOT_OPEN = 4;

	private GamesStatusCodes() {}
}
