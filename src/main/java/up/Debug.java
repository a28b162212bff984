package up;

import android.util.Log;

/**
 * Writes the plugin's messages to the Android log under Config.log_tag.
 */
final class Debug
{
	private Debug() {}

	protected static final void v(String msg)
	{
		Log.v(Config.log_tag, msg);
	}

	protected static final void w(String msg)
	{
		Log.w(Config.log_tag, msg);
	}
}
