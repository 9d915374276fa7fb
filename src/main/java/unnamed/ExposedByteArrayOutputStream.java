package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream which publicly exposes its buffer.
 */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream
{
	/**
	 * Returns the mutable buffer used by this ByteArrayOutputStream.
	 */
	public final byte[] getBuffer()
	{ return buf; }
}
