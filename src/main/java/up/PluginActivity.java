/*
 * Unity player activity that forwards each lifecycle callback to the matching Core handler. In
 * every override, super is called first and Core second, so Core's handlers run after the Unity
 * player has handled the event. The window focus change is forwarded too, carrying the hasFocus
 * flag.
 */
package up;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public final class PluginActivity extends UnityPlayerActivity { 
	
	// ---------------------------------------- CORE EVENT----------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(Config.debug){ Debug.v("Activity.onCreate"); }
		super.onCreate(savedInstanceState);
		// Core receives this activity instance here, at creation.
		Core.Activity_OnCreate(this);
	}

	@Override
	protected void onDestroy(){
		if(Config.debug){ Debug.v("Activity.onDestroy"); }
		super.onDestroy();
		Core.Activity_OnDestroy();
	}

	@Override
	protected void onPause() {
		if(Config.debug){ Debug.v("Activity.onPause"); }
		super.onPause();
		Core.Activity_OnPause();
	}

	@Override
	protected void onResume() {
		if(Config.debug){ Debug.v("Activity.onResume"); }
		super.onResume();
		Core.Activity_OnResume();
	}

	@Override
	protected void onStart() {
		if(Config.debug){ Debug.v("Activity.onStart"); }
		super.onStart();
		Core.Activity_OnStart();
	}

	@Override
	protected void onStop(){
		if(Config.debug){ Debug.v("Activity.onStop"); }
		super.onStop();
		Core.Activity_OnStop();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Config.debug){ Debug.v("Activity.onActivityResult"); }
		super.onActivityResult(requestCode, resultCode, data);
		Core.Activity_OnActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(Config.debug){ Debug.v("Activity.onConfigurationChanged"); }
		super.onConfigurationChanged(newConfig);
		Core.Activity_OnConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(Config.debug){ Debug.v("Activity.onWindowFocusChanged"); }
		super.onWindowFocusChanged(hasFocus);
		Core.Activity_OnWindowFocusChanged(hasFocus);
	}
}
