package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for stream processing.
 */
public final class StreamUtils2 {

    /**
     * Copies all of the bytes from {@code inputStream} to {@code outputStream}.
     * Closes both of the streams quietly.
     *
     * @param inputStream the stream from which to read the data
     * @param outputStream the stream to which to write the data
     * @return the number of bytes copied, or -1 if {@code inputStream} is {@code null}
     */
    public static int copyStream(final InputStream inputStream, final OutputStream outputStream) {
        // A null input returns -1 before any stream is touched, and the output stream is left
        // open.
        if (inputStream == null) {
            return -1;
        }
        byte[] buf = new byte[8192 * 2];
        int nRead;

        int returnValue = 0;
        try {
            // The byte count is an int, so copies past Integer.MAX_VALUE bytes wrap around.
            while ((nRead = inputStream.read(buf)) != -1) {
                returnValue += nRead;
                outputStream.write(buf, 0, nRead);
            }
        }
        catch (IOException e) {
            // The IOException escapes unchecked, so the method has no throws clause; both streams
            // are still closed by the finally.
            throw StreamUtils2.<RuntimeException>sneakyThrow(e);
        }
        finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        return returnValue;

    }

    /**
     * Closes a Closeable. Never throws an exception.
     *
     * @param closeable the stream to close, may be {@code null}
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and close failures are swallowed, so it is fit for finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException e) {
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the checked exception is thrown as is; the return type lets
        // callers write "throw".
        throw (T) throwable;
    }
}
