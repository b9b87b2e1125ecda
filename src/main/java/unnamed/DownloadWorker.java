/*
 * Worker loop that blocks while the downloader is paused, takes the next DownloadRequest from the
 * shared queue and runs a job built for it by the downloader's factory. The worker passes itself
 * as the Cancelable, and its isCancelled always returns false, so jobs it starts are never
 * cancelled through it. The loop ends on thread interruption, either seen at its top or thrown by
 * wait or take, and then counts down finishLatch.
 */
package unnamed;

final class DownloadWorker implements Runnable, Cancelable
{
    final BackgroundImageDownloader downloader;

    DownloadWorker(BackgroundImageDownloader backgroundImageDownloader)
    {
        downloader = backgroundImageDownloader;
    }

    @Override
    public final void run()
    {
        try
        {
            do
            {
                // Checked first so an interrupted worker stops before waiting on the pause lock or
                // the queue.
                if (Thread.currentThread().isInterrupted())
                {
                    break;
                }

                // proc pause
                synchronized (downloader.pauseLock)
                {
                    while (downloader.paused)
                    {
                        // Waits again after any wake-up until the downloader is no longer
                        // paused.
                        downloader.pauseLock.wait();
                    }
                }

                // take blocks until a request arrives without holding pauseLock, so a pause set
                // while a worker waits here only takes effect after the request it receives has
                // run.
                DownloadRequest request = (DownloadRequest) downloader.requestQueue.take();

                if (request != null)
                {
                    try
                    {
                        // fileCachers must be set and hold an entry at request.index; if not, the
                        // resulting exception is caught below, logged, and the request is dropped.
                        DownloadJob downloadJob = downloader.jobFactory.createJob(request.url, 
                                downloader.fileCachers[request.index], this, downloader.displayOptions, downloader.requestDecorator);
                        downloadJob.execute();
                    }
                    catch (Exception e)
                    {
                        ImageLog.warn("download exception", e);
                    }
                    finally
                    {
                        // Decremented in finally so failed and thrown jobs also leave the pending
                        // count.
                        downloader.pendingCount.decrementAndGet();
                    }
                }
            }
            while (true);

        }
        catch (InterruptedException e)
        {
        }

        // Reached only after interruption, letting anyone waiting on finishLatch see this worker
        // has stopped.
        downloader.finishLatch.countDown();
    }

    @Override
    public final boolean isCancelled()
    {
        return false;
    }

    @Override
    public final String toString()
    {
        return "BackgroundImageDownloader";
    }
}
