package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Default implementation for FileRequest.
 */
public class FileLoadRequest extends BasicDownloader implements FileRequest {

    /**
     * Not used by this class; always returns <code>null</code>.
     * The downloaded file itself is the result, see {@link #decodeFile}.
     */
    @Override
    protected final Object decodeStream(final InputStream in) {
        return null;
    }

    @Override
    protected final Object decodeFile(final File file) throws FileNotFoundException {
        // The downloaded File is the result. A path that is missing or is not a regular file, such
        // as a directory, raises FileNotFoundException.
        if (file.isFile()) {
            return (Object) file;
        } else {
            throw new FileNotFoundException();
        }
    }

    public FileLoadRequest(final String srcUrl, final Object attr, final EntryVisitor v) {
        super(srcUrl, attr, v);
    }

    /**
     * Fails fast unless setCacheManager and setTaskManager were both called, which
     * FileRequestFactory does right after constructing the request.
     */
    @Override
    /**
     * This class requires both cacheManager and taskManager.
     */
    protected final void checkInitialized() {
        if (cacheManager == null) {
            throw new IllegalStateException("CacheFileManager isn't initialized.");
        }
        if (taskManager == null) {
            throw new IllegalStateException("FileDownloadTaskManager isn't initialized.");
        }
    }

    /**
     * This class assumes this method isn't used.<br/>
     * It does nothing.
     */
    @Override
    public final void setDecoder(final StreamDecoder dec) {

    }

}
