/*
 * Trims the cache on its own thread, records whether the trim finished, and clears the cache's
 * thread reference under the shared lock.
 */
package unnamed;

final class CleanUpTask implements Runnable {

    final GalleryDiskImageCache cache;

    CleanUpTask(GalleryDiskImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        boolean trimResult = cache.trimCache(cache.maxFileCount);
        cache.cleanUpCompleted.set(trimResult);
        synchronized (cache.lock) {
            cache.cleanUpThread = null;
        }
    }

}
