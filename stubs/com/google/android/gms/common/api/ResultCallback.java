// Stand-in for Google Play services (not part of this project): receives a call's result.
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	void onResult(R result);
}
