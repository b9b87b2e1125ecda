/*
 * Runnable that writes the cache's key index to disk when executed.
 */
package unnamed;

final class IndexSaveTask implements Runnable {

    final GalleryDiskImageCache cache;

    IndexSaveTask(GalleryDiskImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.saveIndex();
    }

}
