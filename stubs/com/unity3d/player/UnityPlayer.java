// Stand-in for the Unity engine's player (the engine is not part of this project): each message
// sent to a game object is written to the log under the tag "Unity" as "object method argument".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public final class UnityPlayer
{
	public static Activity currentActivity;

	private UnityPlayer() {}

	public static void UnitySendMessage(String object, String method, String arg)
	{
		Log.i("Unity", object + " " + method + " " + arg);
	}
}
