package unnamed;

import android.graphics.BitmapFactory;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * Creates BitmapRequest with cache.
 */
public final class CachedBitmapRequestFactory extends BitmapRequestFactory {

    /**
     * The option that tracks errors and/or decoder creation.
     */
    private final ImageResponseHandler tracker;

    /**
     * Built from the handler. Its option supplies both the decoder and the task manager's
     * asynchronous flag.
     */
    private final FileCacheFactory cacheManager;

    /**
     * Constructs the factory with the given resolver and the handler.
     * @param root local directory where downloaded files are saved
     * @param resolver resolver for http requests
     * @param handler handler that tracks errors and/or decoder creation
     */
    public CachedBitmapRequestFactory(final String root, final HostNameResolver resolver, final ImageResponseHandler handler) {
        super(root, resolver);
        tracker = handler;
        cacheManager = new FileCacheFactory(handler);
    }

    @Override
    public final BitmapRequest createRequest(final String srcUrl, final Object attr, final EntryVisitor handler, final BitmapFactory.Options option) {
        // Same wiring as the parent, but the request also keeps the tracking handler.
        final TrackedBitmapFileLoadRequest request = new TrackedBitmapFileLoadRequest(srcUrl, attr, handler, option, tracker);
        request.setCacheManager(getCacheManager());
        request.setTaskManager(getTaskManager());
        // Throws unless the decoder from createDecoder below is a BitmapDecoder.
        request.setDecoder(getDecoder());

        return request;
    }

    @Override
    public final Downloader create(final String srcUrl, final Object attr, final EntryVisitor v) {
        // Downloaders come from the handler-backed factory and use the executor wrapped by
        // getKeyGenerator.
        return cacheManager.createDownloader(srcUrl, attr, v, getKeyGenerator(srcUrl, attr), resolver);
    }

    @Override
    protected final HttpExecutor getKeyGenerator(final String srcUrl, final Object attr) {
        // Wraps the parent's executor for this URL instead of replacing it.
        return cacheManager.wrapHttpClient(srcUrl, super.getKeyGenerator(srcUrl, attr));
    }

    @Override
    protected final StreamDecoder createDecoder() {
        // The decoder comes from the option and must be a BitmapDecoder so that requests accept
        // it.
        return cacheManager.option.createDecoder();
    }

    @Override
    protected final FileCache2 createCacheManager() {
        // The cache is created in the parent's cacheDir.
        return cacheManager.createCache(cacheDir);
    }

    @Override
    protected final DownloadManager createTaskManager() {
        final FileCacheFactory factory = this.cacheManager;
        final FileCache2 cache = getCacheManager();
        // Unlike FileRequestFactory's fixed false, the asynchronous mode here follows the option.
        final DefaultTaskManager taskManager = new DefaultTaskManager(factory.option.asynchronous);
        taskManager.setCacheManager(cache);
        taskManager.setFactory(this);

        return taskManager;
    }

}
