// Stand-in for the analytics service's v4 client (the service is not part of this project): hands
// out trackers that record and log each hit.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics
{
	private GoogleAnalytics() {}

	public static GoogleAnalytics getInstance(Context context)
	{
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
