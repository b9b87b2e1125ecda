/*
 * Pipe whose reading side stops after a set number of bytes. It creates its own writing end, a
 * CountingOutputStream connected to itself, which counts written bytes and closes itself on a
 * flush once the limit is reached. limit is a package field defaulting to -1, meaning unlimited.
 * Reads and the reader-side count are synchronized on this stream.
 */
package jp.quatenex.line.android.obs.net;

import java.io.IOException;
import java.io.OutputStream;

import unnamed.PipeInputStream;
import unnamed.PipeOutputStream;

final class LimitedInputStream extends PipeInputStream {
    /**
     * Byte cap for reads, where a negative value means unlimited. A value of 0 ends reads at once,
     * but unlike a positive value it never triggers the writer's close on flush.
     */
    long limit = -1;
    /**
     * Bytes handed to readers so far, compared against limit.
     */
    private long count = 0;
    private PipeOutputStream output = null;

    public LimitedInputStream() throws IOException {
        // This stream is passed as both owner and pipe, so the writer feeds it and can read its
        // limit.
        this.output = new CountingOutputStream(this, this);
    }

    public final OutputStream getOutputStream() {
        return this.output;
    }

    /**
     * Closes the writing end first, then this reading end.
     */
    public final void finish() {
        if (this.output != null) {
            this.output.close();
            this.output = null;
        }
        close();
    }

    /**
     * Acts only when limit is zero or negative, the case in which flush never closes the writer;
     * with a positive limit the writer is left open.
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
        // Drops the writer reference without closing it; finish closes the writer before calling
        // this.
        this.output = null;
        super.close();
    }

    @Override
    public final synchronized int read() throws IOException {
        int i;
        // Once count reaches a non-negative limit, -1 is returned without touching the pipe.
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
            // Trims the request to what remains. For example, with limit 100, count 90 and length
            // 4096, at most 10 bytes are read.
            if (this.limit >= 0 && (long) length > this.limit - this.count) {
                length = (int) (this.limit - this.count);
            }
            i = super.read(buffer, offset, length);
            if (i >= 0) {
                this.count += (long) i;
            }
        } else {
            i = -1;
        }
        return i;
    }

    private static final class CountingOutputStream extends PipeOutputStream {
        final LimitedInputStream owner;
        /**
         * Bytes accepted so far, compared against the owner's limit on each flush.
         */
        private long written = 0;

        CountingOutputStream(LimitedInputStream limitedInputStream, PipeInputStream pipeInputStream) throws IOException {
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
            this.written += (long) length;
        }

        @Override // java.io.OutputStream
        public final void flush() {
            super.flush();
            // The writer closes itself when a flush finds the limit reached. Writes themselves are
            // not capped, so bytes beyond the limit can enter the pipe before that flush.
            if (this.written >= this.owner.limit && this.owner.limit > 0) {
                close();
            }
        }

        @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
        public final void close() {
            super.close();
        }
    }
}
