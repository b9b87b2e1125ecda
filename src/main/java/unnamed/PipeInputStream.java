package unnamed;

import java.io.IOException;
import java.io.PipedInputStream;

/**
 * Reading end of an in-memory pipe (java.io.PipedInputStream) whose close does not throw.
 */
public class PipeInputStream extends PipedInputStream {
    public PipeInputStream() {
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
