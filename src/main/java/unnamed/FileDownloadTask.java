/*
 * Holds the outcome of one download for a URL and key: either a cache file, or a live stream
 * together with the Downloader that produced it, plus the content length. Both start and cancel
 * take the writer, stream and recorded thread out under the object's lock and clear the file.
 * start only closes the stream, while cancel also cancels the writer and interrupts the thread
 * that built the task. After either call the task holds nothing, so a second call finds nothing
 * left to close.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public final class FileDownloadTask extends AbstractCancellable implements Download {

    protected volatile Downloader writer;
    
    protected volatile File file;

    protected volatile InputStream stream;

    /**
     * -1 means unknown; it stays so unless saveTo gets a regular file or saveStream runs with a
     * writer set.
     */
    protected volatile long     length   = -1;

    protected final String      url;

    protected final Object      key;

    protected final EntryVisitor options;

    protected volatile Thread thread;

    /**
     * constructor
     * 
     * @param url
     * @param key
     * @param options
     */
    public FileDownloadTask(String url, Object key, EntryVisitor options) {
        this.url = url;
        this.key = key;
        this.options = options;
        // The constructing thread is kept so cancel can interrupt a fetch blocked in that thread.
        this.thread = Thread.currentThread();
    }

    @Override
    public final void cancel() {
        super.cancel();
        releaseResources(true);
    }

    @Override
    public final void start() {
        releaseResources(false);
    }

    @Override
    public final EntryVisitor getListener() {
        return options;
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    public final InputStream getStream() {
        return stream;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final long getLength() {
        return length;
    }

    @Override
    public final void saveTo(File file) {
        this.file   = file;
        // A missing or non-regular file keeps the previous length, which is -1 on a fresh task.
        if ( file != null && file.isFile() ) {
            this.length = file.length();
        }
    }

    @Override
    public final void setDownloader(Downloader writer) {
        this.writer = writer;
    }

    @Override
    public final void saveStream(InputStream stream) {
        this.stream = stream;
        // The length comes only from the writer, so setDownloader must precede this call.
        if (writer != null)
            this.length = writer.getContentLength();
    }

    private void releaseResources(boolean cancel) {
        Thread thread;
        Downloader   writer;
        InputStream  stream;

        // Fields are swapped out under the lock so a concurrent start and cancel cannot both
        // close the same stream.
        synchronized (this) {
            thread = this.thread;
            this.thread = null;
            writer = this.writer;
            this.writer = null;
            stream = this.stream;
            this.stream = null;
        }

        file    = null;

        if (cancel) {
            if (writer != null) {
                writer.cancel();
                writer.closeStream(stream);
            }
            if (thread != null) {
                thread.interrupt();
            }
        } else {
            if (writer != null) {
                writer.closeStream(stream);
            }
        }
    }
}
