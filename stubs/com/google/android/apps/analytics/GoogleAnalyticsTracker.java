// Stand-in for the analytics service's v1 tracker (the service is not part of this project): page
// views of the open session are recorded, written to the log under the tag "Analytics" and marked
// sent by dispatch.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public final List<String> pageViews = new ArrayList<String>();
	public int dispatched = 0;
	private String accountId;

	private GoogleAnalyticsTracker() {}

	public static GoogleAnalyticsTracker getInstance()
	{
		return instance;
	}

	public void startNewSession(String accountId, Context context)
	{
		this.accountId = accountId;
	}

	public void stopSession()
	{
		accountId = null;
	}

	public void trackPageView(String page)
	{
		if (accountId == null) return;
		pageViews.add(page);
		Log.i("Analytics", accountId + " pageview " + page);
	}

	public void dispatch()
	{
		dispatched = pageViews.size();
	}
}
