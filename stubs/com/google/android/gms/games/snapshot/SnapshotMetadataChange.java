// Stand-in for Google Play games (not part of this project): the metadata a commit sets on a saved
// game; what is not set stays as it was.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange
{
	public static final class Builder
	{
		private final SnapshotMetadataChange change = new SnapshotMetadataChange();

		public Builder setDescription(String description)
		{
			change.description = description;
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTime)
		{
			change.playedTime = playedTime;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage)
		{
			change.coverImage = coverImage;
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return change;
		}
	}

	String description = null;
	Long playedTime = null;
	Bitmap coverImage = null;

	private SnapshotMetadataChange() {}
}
