// Stand-in for Google Play games (not part of this project): hears of requests reaching or leaving
// the player's inbox while signed in.
package com.google.android.gms.games.request;

public interface OnRequestReceivedListener
{
	void onRequestReceived(GameRequest request);

	void onRequestRemoved(String requestId);
}
