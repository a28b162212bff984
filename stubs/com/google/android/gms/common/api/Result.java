// Stand-in for Google Play services (not part of this project): what every call's result holds,
// a status; release() frees what the result holds (its buffers).
package com.google.android.gms.common.api;

public class Result
{
	private final Status status;

	protected Result(int statusCode)
	{
		status = new Status(statusCode);
	}

	public Status getStatus()
	{
		return status;
	}

	public void release()
	{
	}
}
