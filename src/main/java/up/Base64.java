/*
 * Both calls pass the platform codec the same NO_WRAP flag, so text made by encode can go back
 * through decode.
 */
package up;

/**
 * Base64 without line breaks, through android.util.Base64.
 */
final class Base64
{
	/**
	 * Only static calls are offered, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private Base64() {}

	protected static final byte[] decode(String s)
	{
		return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
	}

	protected static final String encode(byte[] data)
	{
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
