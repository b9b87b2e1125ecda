package unnamed;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * Creates FileRequest with cache.
 */
public final class CachedFileRequestFactory extends FileRequestFactory {

    /**
     * The option that tracks errors and so on.
     */
    private final FileCacheOption fileCache;

    /**
     * Built once from the option. It creates the downloaders and the cache and wraps the HTTP
     * executor.
     */
    private final FileCacheFactory cacheManager;

    /**
     * Constructs the factory with the given resolver and the option.
     * @param root local directory where downloaded files are saved
     * @param resolver resolver for http requests
     * @param option handler that tracks errors and so on
     */
    public CachedFileRequestFactory(final String root, final HostNameResolver resolver, final FileCacheOption option) {
        super(root, resolver);
        fileCache = option;
        cacheManager = new FileCacheFactory(option);
    }

    @Override
    /**
     * Creates a TrackedFileLoadRequest.
     * 
     * @param srcUrl source URL
     * @param attr attached object to help to decode
     * @param viewer event handler
     */
    public final FileRequest createFileRequest(final String srcUrl, final Object attr, final EntryVisitor viewer) {
        // Same wiring as the parent, but the request also carries the tracking option.
        final TrackedFileLoadRequest request = new TrackedFileLoadRequest(srcUrl, attr, viewer, fileCache);
        request.setCacheManager(getCacheManager());
        request.setTaskManager(getTaskManager());

        return request;
    }

    @Override
    public final Downloader create(final String srcUrl, final Object attr, final EntryVisitor v) {
        // Downloaders come from the option-backed factory and use the executor already wrapped by
        // getKeyGenerator below.
        return cacheManager.createDownloader(srcUrl, attr, v, getKeyGenerator(srcUrl, attr), resolver);
    }

    @Override
    protected final HttpExecutor getKeyGenerator(final String srcUrl, final Object attr) {
        // Wraps the parent's executor for this URL instead of replacing it, so the parent's setup
        // still applies.
        return cacheManager.wrapHttpClient(srcUrl, super.getKeyGenerator(srcUrl, attr));
    }

    @Override
    protected final FileCache2 createCacheManager() {
        // The cache is created in the parent's cacheDir.
        return cacheManager.createCache(cacheDir);
    }

}
