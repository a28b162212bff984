package up;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a callback payload into memory, big-endian as DataOutputStream writes it. A byte array is
 * its int length then its bytes, -1 alone for null; a string is its UTF-8 bytes written as a byte
 * array.
 */
final class RawOutputStream
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	protected final void writeInt(int v) throws IOException
	{
		out.writeInt(v);
	}

	protected final void writeLong(long v) throws IOException
	{
		out.writeLong(v);
	}

	protected final void writeShort(int v) throws IOException
	{
		out.writeShort(v);
	}

	protected final void writeBoolean(boolean v) throws IOException
	{
		out.writeBoolean(v);
	}

	protected final void writeString(String s) throws IOException
	{
		writeByteArray(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	protected final void writeByteArray(byte[] b) throws IOException
	{
		if (b == null)
			out.writeInt(-1);
		else
		{
			out.writeInt(b.length);
			out.write(b);
		}
	}

	protected final byte[] toByteArray() throws IOException
	{
		out.flush();
		return bytes.toByteArray();
	}

	protected final void close() throws IOException
	{
		out.close();
	}
}
