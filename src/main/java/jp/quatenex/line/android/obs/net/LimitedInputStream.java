package jp.quatenex.line.android.obs.net;

import java.io.IOException;
import java.io.OutputStream;

import unnamed.PipeInputStream;
import unnamed.PipeOutputStream;

/**
 * Pipe whose reads stop at limit bytes. A negative limit means no limit. Bytes are written through
 * getOutputStream().
 */
final class LimitedInputStream extends PipeInputStream {
    /**
     * -1 means unbounded. With 0, read returns -1 at once. Positive values cap the total read.
     */
    long limit = -1;
    private long count = 0;
    private PipeOutputStream output = null;

    public LimitedInputStream() throws IOException {
        this.output = new LimitedInputStream$1(this, this);
    }

    public final OutputStream getOutputStream() {
        return this.output;
    }

    /**
     * Closes the writer side first, then this stream. After finish, getOutputStream returns null.
     */
    public final void finish() {
        if (this.output != null) {
            this.output.close();
            this.output = null;
        }
        close();
    }

    /**
     * Only an unbounded pipe (limit <= 0) is closed here. A bounded one is closed by the writer's
     * flush once limit bytes are written.
     */
    public final synchronized void closeOutputIfUnbounded() {
        if (this.limit <= 0) {
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
        }
    }

    @Override
    public final synchronized void close() {
        // Drops the writer reference without closing it. finish() closes it explicitly first.
        this.output = null;
        super.close();
    }

    @Override
    public final synchronized int read() throws IOException {
        int i;
        // Once count reaches a positive limit, every read reports EOF even if the pipe still has
        // data.
        if (this.count < this.limit || this.limit < 0) {
            i = super.read();
            if (i >= 0) {
                this.count++;
            }
        } else {
            i = -1;
        }
        return i;
    }

    @Override
    public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int i;
        if (this.count < this.limit || this.limit < 0) {
            if (this.limit >= 0 && (long) length > this.limit - this.count) {
                length = (int) (this.limit - this.count);
            }
            i = super.read(buffer, offset, length);
            if (i >= 0) {
                // Only bytes actually returned are counted. An EOF result (-1) leaves count
                // unchanged.
                this.count += (long) i;
            }
        } else {
            i = -1;
        }
        return i;
    }
}
