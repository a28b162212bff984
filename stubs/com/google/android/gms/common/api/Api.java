// Stand-in for Google Play services (not part of this project): names one service a client can
// be built for; a call into a service needs a client connected with its Api.
package com.google.android.gms.common.api;

public final class Api
{
}
