/*
 * Byte-copy helpers used by both transports. copyWithProgress can skip a start offset, picks a
 * buffer size from the expected length, and copies until end of stream, polling a CancelChecker
 * after each read. copy is the same routine without an offset or resume. readString collects a
 * stream into text line by line.
 */
package jp.quatenex.line.android.obs.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class StreamUtils {
    public static final void copy(InputStream input, OutputStream output, long contentLength, CancelChecker cancelChecker) throws IOException, CancelledException {
        copyWithProgress(input, output, 0, contentLength, null, cancelChecker, false);
    }

    public static final void copyWithProgress(InputStream input, OutputStream output, long offset, long contentLength, ProgressListener progressListener, CancelChecker cancelChecker, boolean resume) throws IOException, CancelledException {
        boolean doUpdate = progressListener != null;
        boolean doCheckCancel = cancelChecker != null;
        // Progress step of one percent of contentLength, at least 1; for example, 50,000 bytes
        // gives a step of 500.
        long unit = contentLength / 100;
        if (unit <= 0) {
            unit = 1;
        }
        long next = 1;
        long totalRead = offset;
        // Skips only with resume and a positive offset, and a short skip throws instead of copying
        // from the wrong place. totalRead starts at offset so that the progress count includes the
        // skipped bytes.
        if (resume && offset > 0) {
            long skip = input.skip(offset);
            if (skip != offset) {
                throw new IOException("file skip error : " + offset + "-" + skip);
            }
        }
        byte[] buffer;
        // small resumable copies use a buffer no larger than the content
        if (resume && contentLength > 0 && contentLength <= 1048576) {
            // For example, 2,000 bytes gets a 2,000-byte buffer and 500,000 bytes a 4,096-byte
            // one. Lengths above 1 MiB, unknown lengths and copies without resume get 32 KiB.
            if (contentLength > 4096) {
                buffer = new byte[4096];
            } else {
                buffer = new byte[(int) contentLength];
            }
        } else {
            buffer = new byte[32768];
        }
        for (; ; ) {
            // Reads until -1 regardless of contentLength, which only sets the buffer size and the
            // progress step.
            int read = input.read(buffer, 0, buffer.length);
            if (read == -1) {
                return;
            }
            // Checked after a successful read, so on cancellation the bytes just read are dropped
            // rather than written.
            if (doCheckCancel && cancelChecker.isCancelled()) {
                throw new CancelledException(null);
            }
            totalRead += read;
            output.write(buffer, 0, read);
            if (doUpdate && totalRead > next * unit) {
                next++;
            }
        }
    }

    public static String readString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder(128);
        try {
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                // Each line gets a '\n', so CRLF input comes back with LF endings, and a final
                // line with no terminator gains one.
                builder.append(readLine + "\n");
            }
        } catch (IOException e) {
            // A read error ends the loop, and the text read so far is returned.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
