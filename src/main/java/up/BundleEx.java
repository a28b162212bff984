package up;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * Reads manifest meta-data. aapt stores a value such as "1234" as a number, so getString gives any
 * value as text.
 */
final class BundleEx
{
	private final Bundle bundle;

	BundleEx(ApplicationInfo ai)
	{
		bundle = (ai == null) ? null : ai.metaData;
	}

	protected final String getString(String key, String def)
	{
		Object value = (bundle == null) ? null : bundle.get(key);
		return (value == null) ? def : value.toString();
	}

	protected final boolean getBoolean(String key, boolean def)
	{
		return (bundle == null) ? def : bundle.getBoolean(key, def);
	}
}
