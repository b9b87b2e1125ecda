/*
 * Coordinates fetching one URL and key into the cache, resolving each Download either to a cached
 * file or, when the cache can't be used, to a live stream. removeDownload first reuses an existing
 * cache file, then serialises downloads of the same URL through a per-URL lock from KeyedLockPool,
 * so only the lock holder writes the file and later waiters find it cached. setCacheManager and
 * setFactory must both be called before createDownload; strict decides whether cache failures fall
 * back to streaming or are thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * {@link DownloadManager} implementation.
 *
 */
public final class DefaultTaskManager implements DownloadManager {
    
    protected final TaggedLogger logger  = LoggerFactory.getLogger();

    protected final boolean      strict;

    protected FileCache2           cacheManager;

    protected DownloaderFactory  factory;

    /**
     * lock manager.
     */
    private final KeyedLockPool locks   = new KeyedLockPool(); 

    /**
     * constructor.
     */
    public DefaultTaskManager() {
        // Defaults to strict mode, so cache failures fall back to streaming.
        this(true);
    }

    /**
     * constructor.
     * 
     * @param strict {@code true} to stream directly when the cache can't be used.
     */
    public DefaultTaskManager(boolean strict) {
        this.strict = strict;
    }

    /**
     * try lock with retry.
     * 
     * @param lock {@link ReentrantLock} instance.
     * @return {@code true} if successfully lock.
     */
    private static boolean tryLockWithRetry(ReentrantLock lock) {
        boolean locked = false;

        int retry = 0;
        // Makes at most 20 timed attempts of one second each, so a lock held elsewhere throughout
        // gives up after about 20 seconds; an interrupt stops waiting at once and reports false.
        while (retry < 20 && !locked) {
            try {
                locked = lock.tryLock(1000L, TimeUnit.MILLISECONDS);

                if ( !locked ) {
                    ++ retry;
                }
            } catch (InterruptedException e) {
                break;
            }
        }

        return locked;
    }

    // --------------------------------------------------------------------
    // DownloadManager Interface
    // --------------------------------------------------------------------

    @Override
    public final void addDownload(Download task) {
        // Cancelling the task cancels its writer, closes any open stream and interrupts the thread
        // that created the task.
        task.cancel();
    }
    
    @Override
    public final void removeDownload(Download task) throws IOException {
        boolean lockReleased = false;

        try {
            // A file already in the cache is handed to the task without locking or downloading.
            File file = getCachedFile(task);
            if (file != null) {
                task.saveTo(file);
                lockReleased = true;
            }

            if (lockReleased) {
                return;
            }
        } catch (IOException e) {
            if (!strict) {
                throw e;
            }
            // cache unusable: fall back to streaming
            lockReleased = true;
        }

        // Up to three attempts are made, and each one that fails to get the URL lock loops back;
        // with 20 one-second tries per attempt, a lock held throughout ends in the timeout
        // IOException after roughly 60 seconds.
        int loop = 0;
        int state;
        do {
            if (loop >= 3) {
                throw new IOException("timeout");
            }

            if (task.isCancelled()) {
                throw new CancelledException();
            }

            state = cacheManager.getVersion();

            // A nonzero version, or an earlier cache failure, skips the cache: strict mode streams
            // directly, otherwise CacheWriteException carries the version.
            if ((lockReleased) || (state != 0)) {
                if (strict) {
                    String url = task.getUrl();
                    Object key  = task.getKey();

                    Downloader writer = factory.create(url, key, task.getListener());
                    // The downloader is set before the stream so saveStream can take the content
                    // length from it.
                    task.setDownloader(writer);
                    task.saveStream(writer.openStream());
                    break;
                } else {
                    throw new CacheWriteException(state, "can't write file.");
                }
            } else {
                ReentrantLock urlLock = locks.acquireLock(task.getUrl());
                try {
                    if (tryLockWithRetry(urlLock)) {
                        String url = task.getUrl();
                        Object key  = task.getKey();

                        // Checked again under the lock because another thread that held it may
                        // have finished the same file meanwhile.
                        File file = getCachedFile(task);

                        if (file == null) {
                            Downloader   writer = factory.create(url, key, task.getListener());
                            task.setDownloader(writer);
                            File f    = cacheManager.getOrCreateFile(url, key);
                            writer.downloadTo(f);
                            // The downloader is cleared once the file is written, so a later
                            // cancel doesn't act on a finished writer.
                            task.setDownloader(null);
                            file = cacheManager.getFileForSave(url, key);
                        }

                        task.saveTo(file);
                        return;
                    }
                } finally {
                    // The pool entry is released on every path, but unlock runs only when
                    // tryLockWithRetry actually took the lock.
                    if (urlLock.isHeldByCurrentThread()) {
                        urlLock.unlock();
                    }
                    locks.releaseLock(task.getUrl());
                }
            }

            loop ++;
        } while (true);
    }

    @Override
    public final Download createDownload(String url, Object key, EntryVisitor options) {
        // Both setters must have run before any task is created.
        if (cacheManager == null) {
            throw new IllegalStateException("CacheFileManager isn't initialized.");
        }
        if (factory == null) {
            throw new IllegalStateException("FileDownloaderFactory isn't initialized.");
        }

        return new FileDownloadTask(url, key, options);
    }

    /**
     * getter cache {@link File}.
     * 
     * @param task download task.
     * @return cache file.
     */
    private File getCachedFile(Download task) throws IOException {
        // A null result means nothing is cached for this URL and key.
        File file = cacheManager.getFile(task.getUrl(), task.getKey());
        if(file != null) {
            if(logger.isLoggable(LogLevel.VERBOSE)) {
                logger.verbose("[FileDownloadTaskManager] cache file exists.\n > file=" + file.getAbsolutePath());
            }
        } else {
            file = null;
        }
        return file;        
    }

    public final void setCacheManager(FileCache2 cacheManager) {
        this.cacheManager = cacheManager;
    }

    public final void setFactory(DownloaderFactory factory) {
        this.factory = factory;
    }
}
