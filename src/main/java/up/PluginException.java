package up;

/**
 * Unchecked error that stops the plugin's start, e.g. when required meta-data is missing.
 */
public class PluginException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public PluginException(String message)
	{
		super(message);
	}
}
