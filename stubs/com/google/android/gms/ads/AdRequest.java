// Stand-in for the ad network's library (not part of this project): one request for an ad.
package com.google.android.gms.ads;

public final class AdRequest
{
	private AdRequest() {}

	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
