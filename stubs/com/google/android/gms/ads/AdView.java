// Stand-in for the ad network's library (not part of this project): a banner view that keeps its
// ad unit id and size, counts the ads it was asked to load and records whether it is paused or
// destroyed. The network itself is not reached; each load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener;
	private int loads = 0;
	private boolean paused = false;
	private boolean destroyed = false;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public AdSize getAdSize()
	{
		return adSize;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		loads++;
		if (listener != null) listener.onAdLoaded();
	}

	/** Number of ads asked for. */
	public int getLoads()
	{
		return loads;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public void destroy()
	{
		destroyed = true;
	}

	public boolean isPaused()
	{
		return paused;
	}

	public boolean isDestroyed()
	{
		return destroyed;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		// The view takes its ad's size; a size without a width takes the width offered.
		float dp = getResources().getDisplayMetrics().density;
		int w = adSize.width < 0 ? MeasureSpec.getSize(widthSpec) : Math.round(adSize.width * dp);
		setMeasuredDimension(w, Math.round(adSize.height * dp));
	}
}
