/*
 * Posted by the cache ten seconds after its last access; it queues an index save, then starts a
 * trim thread under the cache lock if auto clean-up is on and no trim has completed.
 */
package unnamed;

final class CleanUpScheduler implements Runnable {

    final GalleryDiskImageCache cache;

    CleanUpScheduler(GalleryDiskImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        ExecutorFactory.execute(new IndexSaveTask(cache));

        if (cache.autoCleanUp) {
            synchronized (cache.lock) {
                if (cache.cleanUpCompleted.get() == false) {
                    cache.cleanUpThread = new Thread(new CleanUpTask(cache));
                    cache.cleanUpThread.start();
                }
            }
        }
    }

}
