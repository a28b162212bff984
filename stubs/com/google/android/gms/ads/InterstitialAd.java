// Stand-in for the ad network's library (not part of this project): a full-screen ad that is
// loaded at once when asked and, when shown, shows a plain full-screen dialog. A shown ad must be
// loaded again before it can be shown again.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

public final class InterstitialAd
{
	private final Context context;
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (!loaded) return;
		loaded = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(new FrameLayout(context));
		dialog.show();
	}
}
