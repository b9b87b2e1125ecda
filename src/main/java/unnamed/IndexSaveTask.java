package unnamed;

/**
 * Saves the index on an executor, off the scheduling thread.
 */
final class IndexSaveTask implements Runnable {

    final DiskImageCache2 cache;

    IndexSaveTask(DiskImageCache2 cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.saveIndex();
    }

}
