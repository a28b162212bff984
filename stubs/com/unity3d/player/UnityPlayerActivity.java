// Stand-in for the Unity engine's player activity (the engine is not part of this project): it
// shows a plain content view where the game would render and makes itself the current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		setContentView(new FrameLayout(this));
	}
}
