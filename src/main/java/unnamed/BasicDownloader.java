package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BasicDownloader extends AbstractCancellable implements Fetcher {

    static private final String LOG_TAG   = "BasicDownloader";

    protected final TaggedLogger logger   = LoggerFactory.getLogger();

    protected volatile boolean cancelRequested = false;

    private volatile Download   currentTask;

    private volatile long       contentLength = -1;

    /**
     * download target url.
     */
    protected final String      url;

    /**
     * download key.
     */
    protected final Object      key;

    /**
     * download options.
     */
    protected final EntryVisitor options;

    /**
     * file cache manager.
     */
    protected FileCache2        cacheManager;

    /**
     * file download task manager.
     */
    protected DownloadManager   taskManager;

    /**
     * data decoder.
     */
    protected StreamDecoder     decoder;

    /**
     * constructor.
     * 
     * @param url target url.
     * @param key download key.
     * @param options download options.
     */
    public BasicDownloader(String url, Object key, EntryVisitor options) {
        this.url = url;
        this.key = key;
        this.options = options;
    }

    @Override
    public void cancel() {
        if (logger.isLoggable(LogLevel.VERBOSE)) {
            logger.verbose(
                    "[{0}] cancel().\n > url={1}\n > hash={2}"
                    , LOG_TAG, url, hashCode() );
        }
    
        cancelRequested = true;
        super.cancel();

        // Read once into a local because fetch may clear currentTask concurrently.
        Download task = currentTask;
        if (task != null) {
            // Passing the running task here cancels it, which interrupts the thread blocked in
            // fetch.
            taskManager.addDownload(task);
        }
    }
    
    /**
     * start download and returns result.
     * <p>
     *  - If local file exists, then return local file data.
     *  <br>
     *  
     *  - If response data saved local file, then return decoded local file data.
     *  <br>
     *  
     *  - If http client external canceled, then throws {@link CancelledException}.
     *  <br>
     * </p>
     * <p>
     *  After download complete, close {@link Download#getStream()}.
     * </p>
     */
    @Override
    public final Object fetch() throws IOException {
        boolean staleCheck = false;
        boolean fileCheck  = false;
        
        /*
         * 0. Prepare
         */
        checkInitialized();

        if ( logger.isLoggable(LogLevel.VERBOSE) ) {
            logger.verbose(
                     "[{0}] download() starts.\n > url={1}\n > hash={2}"
                    , LOG_TAG, url, hashCode() );
        }
        
        /*
         * 1. Download
         */
        Object result = null;

        do {
            try {
                // A fresh task is created on every pass, so a retry never reuses a task the
                // finally block has already released.
                currentTask = taskManager.createDownload(url, key, options);
                checkCancelled();

                // Download to Local cache
                taskManager.removeDownload(currentTask);
                checkCancelled();

                // Check exists
                File   file   = currentTask.getFile();
                InputStream delegated = currentTask.getStream();

                // A file takes priority over a stream; when neither is set the result is null and
                // the check below throws unless null is allowed.
                if (file != null) {
                    if ( file.isFile() ) {
                        result = decodeWithRetry(file);
                        checkCancelled();

                        // A null decode from a cache file is treated as corruption and retried
                        // once; after fileCheck is set a second null falls through to the throw
                        // below.
                        if (result == null && !allowNullResult() ) {
                            if (!fileCheck) {
                                if (logger.isLoggable(LogLevel.VERBOSE)) {
                                    logger.verbose(
                                            "(!) [{0}] Cache file corruption. Delete & retry.\n > url={1}\n > hash={2}"
                                            , LOG_TAG, url, hashCode() );
                                }
                                // Called before retrying so the next pass sees the cache entry
                                // re-checked for this url and key.
                                cacheManager.isCached( url, key );
                                fileCheck  = true;
                                
                                // The finally block still runs on continue, releasing this task
                                // before the next pass creates another.
                                continue;
                            }
                        }
                    } else {
                        result = null;
                    }
                } else if (delegated != null) {
                    result = decodeStream(delegated);
                } else {
                    if (logger.isLoggable(LogLevel.WARN)) {
                        logger.warnWithLocation(
                                "[{0}] download() illegal state.\n > url={1}\n > hash={2}"
                                , LOG_TAG, url, hashCode() );
                    }
                    result = null;
                }

                // Read before the finally block clears currentTask; -1 remains when the task never
                // learned a length.
                contentLength = currentTask.getLength();
                checkCancelled();

                if (result == null && !allowNullResult() ) {
                    throw new DownloadStateException();
                }
                
                if ( logger.isLoggable(LogLevel.VERBOSE) ) {
                    logger.verbose(
                             "[{0}] download() OK.\n > url={1}\n > hash={2}"
                            , LOG_TAG, url, hashCode() );
                }

                break;
                
            } catch (OutOfMemoryError e) {
                if ( logger.isLoggable(LogLevel.VERBOSE) ) {
                    logger.verbose(
                             "[{0}] download() OOM.\n > url={1}\n > hash={2}"
                            , LOG_TAG, url, hashCode() );
                }
                throw e;
                
            } catch (Exception e) {
                // A connection reset is retried only once per fetch; a second reset is rethrown.
                if (e instanceof ConnectionResetException && ! staleCheck) {
                    // retry stale ..
                    if (logger.isLoggable(LogLevel.VERBOSE)) {
                        logger.verboseWithError(e, 
                                "(!) [{0}] Stale conn. Retry.\n > url={1}\n > hash={2}"
                                , LOG_TAG, url, hashCode() );
                    }
                    staleCheck = true;
                    continue;
                }

                // Only when this downloader itself was cancelled, not when the task alone was.
                if ( e instanceof CancelledException && cancelRequested ) {
                    // cache canceled downloadTask.
                    cacheManager.isFresh(url, key);
                }
        
                if ( logger.isLoggable(LogLevel.VERBOSE) ) {
                    logger.verboseWithError(e,
                            "[{0}] download() exception.\n > url={1}\n > hash={2}"
                            , LOG_TAG, url, hashCode() );
                }
                
                throw e;
                
            } finally {
                // Always releases the task, closing its stream through its downloader, even on
                // success, so the decoded result must not depend on the stream after this point.
                if (currentTask != null) {
                    currentTask.start();
                    currentTask = null;
                }
            }
            
        } while (true);
        
        return result;
    }
    
    /**
     * All three collaborators must be set through the setters before fetch is called.
     */
    protected void checkInitialized() {
        if (cacheManager == null) {
            throw new IllegalStateException("CacheFileManager isn't initialized.");
        }
        if (taskManager == null) {
            throw new IllegalStateException("FileDownloadTaskManager isn't initialized.");
        }
        if (decoder == null) {
            throw new IllegalStateException("Decoder isn't initialized.");
        }
    }

    /**
     * open {@link InputStream} from given file.
     * <p>
     * return {@link InputStream} can be interrupted,
     * if current {@link BasicDownloader} has been canceled.
     * </p>
     * 
     * @param file download complete file.
     * @return {@link InputStream}
     * @throws FileNotFoundException
     */
    protected InputStream openFileStream(File file) throws FileNotFoundException {
        // Wrapped so reads can be interrupted when this downloader is cancelled.
        return new CancellableInputStream(new BufferedInputStream(new FileInputStream(file)), this);
    }

    /**
     * decode {@link InputStream} dataSource from given {@link File}.
     * <p>
     * finally, close {@link InputStream} which come from given {@link File}.
     * </p>
     * 
     * @param file download complete file.
     * @return decoded object.
     * @throws FileNotFoundException
     */
    protected Object decodeFile(File file) throws FileNotFoundException {
        InputStream stream = null;
        try {
            stream = openFileStream(file);
            Download task = currentTask;
            // decode data.
            return decodeStream(stream);
        } finally {
            StreamUtils2.closeQuietly(stream);
        }
    }

    /**
     * decode file dataSource from given {@link InputStream}.
     * <p>
     * you must close given {@link InputStream}.
     * </p>
     * 
     * @param stream dataSource.
     * @return decoded object.
     */
    protected Object decodeStream(InputStream stream) {
        return decoder.decode(stream, key);
    }


    /**
     * return response exceptionally contains {@code null}.
     * <p>
     * if return {@code true}, should check caller handled {@code null}-value.
     * </p>
     * 
     * @return {@code true} if allow {@code null} download result.
     */
    protected boolean allowNullResult() {
        // Subclasses returning true make fetch return null instead of throwing
        // DownloadStateException.
        return false;
    }

    /**
     * decode file dataSource from given file.
     * <p>
     * it retry when only IOException.
     * </p>
     *   
     * @throws FileNotFoundException
     */
    private Object decodeWithRetry(File file) throws FileNotFoundException {
        // Allows exactly two attempts: the first IOException is logged and retried, the second is
        // rethrown.
        boolean retry = false;
        do {
            try {
                return decodeFile(file);
            } catch (IOException e) {
                if (!retry) {
                    if (logger.isLoggable(LogLevel.VERBOSE)) {
                        logger.verboseWithError(e, 
                                "[{0}] innerDecode() fail. retry.\n > url={1}\n > hash={2}"
                                , LOG_TAG, url, hashCode() );
                    }
                    retry = true;
                } else {
                    throw e;
                }
            }
        } while (true);
    }
    
    public void setDecoder(StreamDecoder decoder) {
        this.decoder = decoder;
    }

    public final void setCacheManager(FileCache2 cacheManager) {
        this.cacheManager = cacheManager;
    }
    
    public final void setTaskManager(DownloadManager fileDownloadTaskManager) {
        this.taskManager = fileDownloadTaskManager;
    }
}
