// Stand-in for the ad network's library (not part of this project): hears when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded() {}
}
