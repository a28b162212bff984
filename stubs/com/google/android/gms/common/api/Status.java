// Stand-in for Google Play services (not part of this project): the status code a result carries.
package com.google.android.gms.common.api;

public final class Status
{
	private final int statusCode;

	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
}
