package unnamed;

import java.io.IOException;
import java.io.PipedOutputStream;

/**
 * Writing end of an in-memory pipe (java.io.PipedOutputStream) whose flush and close do not throw.
 */
public class PipeOutputStream extends PipedOutputStream {
    public PipeOutputStream(PipeInputStream sink) throws IOException {
        super(sink);
    }

    @Override
    public void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            // the reader is gone
        }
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
