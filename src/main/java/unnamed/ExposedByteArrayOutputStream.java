package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * An extension of the ByteArrayOutputStream that allows
 * access to the internal byte array.
 */

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    /**
     * Pre-allocates 1024 bytes.
     */
    public ExposedByteArrayOutputStream() {
        // Starts with 1024 bytes and grows as needed.
        super(1024);
    }

    /**
     * Returns the internal byte array containing the stream data.
     * @return the internal buffer
     */
    public final byte[] getBuffer() {
        // Returns the live array without copying. Only the first getCount() bytes are data, and a
        // later write may replace the array.
        return buf;
    }

    public final int getCount() {
        return count;
    }

}
