/*
 * Holds a queue of DownloadRequest objects that DownloadWorker threads take and turn into jobs
 * through jobFactory, each writing to the file store at the request's index. The setters are meant
 * to run before startWorkers, which sizes the latch and executor and launches threadCount workers.
 * pause sets a volatile flag that workers check under pauseLock, and resume clears it and wakes
 * them with notifyAll. pendingCount rises on enqueue and falls as each taken request finishes.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundImageDownloader implements BackgroundDownloader
{
    private ExecutorService executor;
    ImageFileStore[] fileCachers;
    CountDownLatch finishLatch;
    /**
     * Defaults to 2; useSingleThread lowers it to 1, which only matters if called before
     * startWorkers.
     */
    int threadCount;
    DisplayOptions displayOptions;

    HttpRequestDecorator requestDecorator;
    AtomicInteger pendingCount;
    Object pauseLock;
    DownloadJobFactory jobFactory;

    volatile boolean paused;
    LinkedBlockingQueue requestQueue;

    public BackgroundImageDownloader()
    {
        threadCount = 2;
        requestDecorator = new NoopRequestDecorator();
        pendingCount = new AtomicInteger();
        pauseLock = new Object();
        jobFactory = new DefaultDownloadJobFactory();
        paused = false;
        requestQueue = new LinkedBlockingQueue();
    }

    public final void useSingleThread()
    {
        threadCount = 1;
    }

    public final void setFileCachers(GalleryDiskImageCache[] diskImageCaches)
    {
        fileCachers = diskImageCaches;
    }

    @Override
    public final void enqueue(final String url)
    {
        // Null or empty URLs are dropped without touching pendingCount.
        if (StringUtils.isEmpty(url))
        {
            return;
        }

        requestQueue.add(new DownloadRequest(this, url));
        pendingCount.incrementAndGet();
    }

    @Override
    public final void clearQueue()
    {
        requestQueue.clear();
        // Only requests still waiting in the queue are dropped; requests a worker already took
        // keep running.
        pendingCount.set(0);
    }

    public final void startWorkers()
    {
        // One latch count per worker; each worker counts down as it exits its loop.
        finishLatch = new CountDownLatch(threadCount);
        executor = ExecutorFactory.newExecutor(threadCount);

        for (int i = 0; i < threadCount; i++)
        {
            executor.execute(new DownloadWorker(this));
        }

    }

    public final void setJobFactory(DownloadJobFactory downloadJobFactory)
    {
        jobFactory = downloadJobFactory;
    }

    @Override
    public final void pause()
    {
        // No lock is needed here because workers read the volatile flag under pauseLock and only
        // wait while it is true.
        if (!paused)
        {
            paused = true;
        }
    }

    @Override
    public final void resume()
    {
        synchronized (pauseLock)
        {
            if (!paused)
            {
                return;
            }

            paused = false;

            // Wakes every worker waiting on pauseLock so each rechecks the flag.
            pauseLock.notifyAll();
        }
    }
}
