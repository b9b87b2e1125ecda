package unnamed;

import java.io.File;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * abstract {@link Downloader} factory.
 * 
 */
public abstract class AbstractDownloadManager implements DownloaderFactory {

    private volatile DownloadManager    taskManager;
    private volatile FileCache2         cacheManager;

    private volatile HttpExecutor       keyGenerator;
    private volatile StreamDecoder      decoder;

    protected final TaggedLogger        logger = LoggerFactory.getLogger();

    protected final String              cacheDir;

    protected final DownloadHostResolver resolver;
    
    /**
     * constructor
     * 
     * @param cacheDirectory target local cache directory name.
     * @param dnsResolver custom dns resolver. it's can be null.
     */
    public AbstractDownloadManager(String cacheDirectory, HostNameResolver dnsResolver) {
        // validate
        if (cacheDirectory == null || cacheDirectory.length() == 0) {
            // An empty name would make the cache directory the root folder itself.
            throw new IllegalArgumentException("Name space is empty.");
        }
        
        // build cache directory.
        StringBuilder builder = StringBuilderPool.getInstance().obtain();
        // Example: root "toybox" and name "img" give "toybox/img" on a system whose separator is
        // '/'.
        String cacheDirectory2 = builder
            .append(getRootName())
            .append(File.separatorChar)
            .append(cacheDirectory)
            .toString();
        StringBuilderPool.getInstance().recycle(builder);
        
        this.cacheDir = cacheDirectory2;
        // Null stays null so downstream code can fall back to default resolution.
        this.resolver = (dnsResolver != null ? new DownloadHostResolver(dnsResolver) : null);
    }

    @Override
    public Downloader create(String url, Object key, EntryVisitor entryVisitor) {
        FileDownloader downloader = new FileDownloader(url, key, entryVisitor);
        // The same executor is shared by every downloader unless a subclass overrides
        // getKeyGenerator.
        downloader.setHttpClient(getKeyGenerator(url, key));
        downloader.setResolver(resolver);
        return downloader;
    }

    /**
     * getter root directory name.
     * <p>
     * overriding this method, you can customize local cache root directory.
     * </p>
     * 
     * @return root directory name.
     */
    protected String getRootName() {
        return "toybox";
    }

    /**
     * Lazily created without locking; concurrent first calls may each create an instance and one
     * replaces the other.
     */
    protected final StreamDecoder getDecoder() {
        if (decoder == null) {
            decoder = createDecoder();
        }
        return decoder;
    }

    protected final FileCache2 getCacheManager() {
        if (cacheManager == null) {
            cacheManager = createCacheManager();
        }
        return cacheManager;
    }

    protected final DownloadManager getTaskManager() {
        if (taskManager == null) {
            taskManager = createTaskManager();
        }
        return taskManager;
    }

    /**
     * getter {@link HttpExecutor} instance.
     * <p>
     * by default, returns only one instance.
     * </p>
     * 
     * @param url target url.
     * @param key download key.
     * @return {@link HttpExecutor} instance.
     */
    protected HttpExecutor getKeyGenerator(String url, Object key) {
        // Same unsynchronized lazy creation as the other getters; a second instance may be built
        // under a race.
        if (keyGenerator == null) {
            keyGenerator = new DefaultHttpExecutor(resolver);
        }
        return keyGenerator;
    }
    
    // --------------------------------------------------------------------
    // abstract
    // --------------------------------------------------------------------


    protected FileCache2 createCacheManager() {
        return new TrackedFileCache(cacheDir);
    }

    protected DownloadManager createTaskManager() {
        DefaultTaskManager taskManager2 = new DefaultTaskManager();
        // Shares this manager's cache so downloads and lookups use the same directory.
        taskManager2.setCacheManager(getCacheManager());
        taskManager2.setFactory(this);
        return taskManager2;
    }

    protected abstract StreamDecoder createDecoder();
}
