/*
 * Builds FileLoadRequest instances that keep downloads as files without decoding them. They share
 * this factory's cache manager and a DefaultTaskManager.
 */
package unnamed;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * A factory for FileRequest, which hides creation of default implementation classes.
 */
public class FileRequestFactory extends AbstractDownloadManager {

    public FileRequestFactory(final String rootDir, final HostNameResolver resolver) {
        super(rootDir, resolver);
    }

    public FileRequest createFileRequest(final String url, final Object key, final EntryVisitor v) {
        // No decoder is set, since FileLoadRequest ignores setDecoder and returns the file itself.
        final FileLoadRequest request = new FileLoadRequest(url, key, v);
        request.setCacheManager(getCacheManager());
        request.setTaskManager(getTaskManager());

        return request;
    }

    @Override
    protected final StreamDecoder createDecoder() {
        // Null, so that downloaded data is never decoded.
        return null;
    }

    @Override
    protected final DownloadManager createTaskManager() {
        // The task manager needs both the shared cache and this factory to be set before it is
        // returned.
        final DefaultTaskManager taskManager = new DefaultTaskManager(false);
        taskManager.setCacheManager(getCacheManager());
        taskManager.setFactory(this);

        return taskManager;
    }

}
