package jp.quatenex.line.android.obs.net;

import java.io.IOException;

import unnamed.PipeInputStream;
import unnamed.PipeOutputStream;

/**
 * Writer side of LimitedInputStream. It counts bytes written and closes itself on flush once the
 * owner's limit is reached.
 */
final class LimitedInputStream$1 extends PipeOutputStream {
    final LimitedInputStream owner;
    private long written = 0;

    LimitedInputStream$1(LimitedInputStream limitedInputStream, PipeInputStream pipeInputStream) throws IOException {
        super(pipeInputStream);
        this.owner = limitedInputStream;
    }

    @Override // java.io.OutputStream
    public final void write(int bt) throws IOException {
        super.write(bt);
        this.written++;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        super.write(buffer, offset, length);
        // Counts the requested length, assuming the superclass writes all of it.
        this.written += (long) length;
    }

    @Override // java.io.OutputStream
    public final void flush() {
        super.flush();
        // The close happens only on flush and only for a positive limit. Writes alone never close
        // it, and with limit <= 0 it stays open.
        if (this.written >= this.owner.limit && this.owner.limit > 0) {
            close();
        }
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        super.close();
    }
}
