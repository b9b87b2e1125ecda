package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Extension of ByteArrayOutputStream to access the internal buffer.
 */
final class ExposedByteArrayOutputStream2 extends ByteArrayOutputStream {
	/**
	 * Returns the underlying byte array buffer.
	 * <b>Do not modify!</b>
	 * @return the underlying byte array buffer.
	 */
	public byte[] getBuffer() {
		// This is the live array, not a copy; only the first size() bytes hold written data.
		return buf;
	}
}
