/*
 * Builds two image loading pipelines, one for small gallery images and one for big ones, plus one
 * background downloader fed by both, and registers them all by name in the shared BeanContainer.
 * Each pipeline pairs a GalleryImageLoader with a disk cache and a memory cache; the memory cache
 * is the disk cache's out-of-memory listener and OutOfMemoryHandler is the memory cache's. Both
 * loaders and the background downloader share one AlternateDownloadJobFactory. The background
 * downloader is set up last because it reads both disk caches back from the container by name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GalleryImageLoaderInitializer
{
    BeanContainer cacheManager = ServiceLocatorHolder.getInstance();
    BackgroundImageDownloader backgroundDownloader = new BackgroundImageDownloader();
    /**
     * One factory instance is shared by both loaders and the background downloader.
     */
    DownloadJobFactory downloadJobFactory = new AlternateDownloadJobFactory();
    /**
     * Shared by both memory caches; it logs and rethrows the error.
     */
    OutOfMemoryListener outOfMemoryHandler = new OutOfMemoryHandler();

    public final void initialize(Context context)
    {
        GalleryImageLoader smallImageDownloader = new GalleryImageLoader();

        GalleryDiskImageCache gallerySmallImageFileCacher = new GalleryDiskImageCache();
        gallerySmallImageFileCacher.setCacheName("gallerydefault");
        // The small-image disk cache gets capacity 1000, against 80 for the big-image cache below.
        gallerySmallImageFileCacher.setCacheCapacity(1000L);

        ImageMemoryCacherImpl gallerySmallImageMemoryCacher = new ImageMemoryCacherImpl(20);
        gallerySmallImageMemoryCacher.setOutOfMemoryListener(outOfMemoryHandler);
        // The memory cache listens for the disk cache's out-of-memory reports, while
        // outOfMemoryHandler listens for the memory cache's.
        gallerySmallImageFileCacher.setOutOfMemoryListener(gallerySmallImageMemoryCacher);
        smallImageDownloader.setMemoryCache(gallerySmallImageMemoryCacher);

        // Low-memory devices load small images on one thread, others on four.
        if (MemoryClass.isLowMemoryDevice())
        {
            smallImageDownloader.setMaxThreadCount(1);
        }
        else
        {
            smallImageDownloader.setMaxThreadCount(4);
        }
        smallImageDownloader.setBitmapLoader(gallerySmallImageFileCacher);
        ContextImageListener gallerySmallImageDownloaderListener = new ContextImageListener(0, context);
        smallImageDownloader.setStartListener(gallerySmallImageDownloaderListener);
        smallImageDownloader.setLoadCallbacks(backgroundDownloader);
        smallImageDownloader.setDownloaderFactory(downloadJobFactory);

        // These names are what ImageViewHelper.clearGalleryCaches and the background cache array
        // below look up, so renaming one breaks those lookups.
        cacheManager.setBean("gallerySmallImageDownloader", smallImageDownloader);
        cacheManager.setBean("gallerySmallImageFileCacher", gallerySmallImageFileCacher);
        cacheManager.setBean("gallerySmallImageMemoryCacher", gallerySmallImageMemoryCacher);
        cacheManager.setBean("gallerySmallImageDownloaderListener", gallerySmallImageDownloaderListener);

        GalleryDiskImageCache galleryBigImageFileCacher = new GalleryDiskImageCache();
        galleryBigImageFileCacher.setCacheName("gallerybig");
        galleryBigImageFileCacher.setCacheCapacity(80L);

        BitmapFactory.Options galleryBigImageDecodeOptions = new BitmapFactory.Options();
        // Low and high memory classes decode big images as RGB_565 at 2 bytes a pixel, others as
        // ARGB_8888 at 4, so a 1000x1000 image takes about 2 MB rather than 4 MB.
        if ((MemoryClass.current == MemoryClass.LOW_MEMORY)
            || (MemoryClass.current == MemoryClass.HIGH_MEMORY))
        {
            galleryBigImageDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        else
        {
            galleryBigImageDecodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        galleryBigImageDecodeOptions.inDither = false;
        galleryBigImageDecodeOptions.inPurgeable = true;
        // The same options object goes to the big disk cache here and to the big loader below.
        galleryBigImageFileCacher.setDecodeOptions(galleryBigImageDecodeOptions);

        GalleryImageLoader bigImageDownloader = new GalleryImageLoader();
        if (MemoryClass.isLowMemoryDevice())
        {
            bigImageDownloader.setMaxThreadCount(1);
        }
        else
        {
            bigImageDownloader.setMaxThreadCount(2);
        }

        bigImageDownloader.setBitmapLoader(galleryBigImageFileCacher);

        ImageMemoryCacherImpl galleryBigImageMemoryCacher = new ImageMemoryCacherImpl(3, 3);
        galleryBigImageMemoryCacher.setOutOfMemoryListener(outOfMemoryHandler);
        bigImageDownloader.setMemoryCache(galleryBigImageMemoryCacher);
        galleryBigImageFileCacher.setOutOfMemoryListener(galleryBigImageMemoryCacher);

        ContextImageListener galleryBigImageDownloaderListener = new ContextImageListener(0, context);
        bigImageDownloader.setStartListener(galleryBigImageDownloaderListener);

        bigImageDownloader.setLoadCallbacks(backgroundDownloader);
        bigImageDownloader.setDecodeOptions(galleryBigImageDecodeOptions);
        bigImageDownloader.setDownloaderFactory(downloadJobFactory);

        cacheManager.setBean("galleryBigImageDownloader", bigImageDownloader);
        cacheManager.setBean("galleryBigImageFileCacher", galleryBigImageFileCacher);
        cacheManager.setBean("galleryBigImageMemoryCacher", galleryBigImageMemoryCacher);
        cacheManager.setBean("galleryBigImageDownloaderListener", galleryBigImageDownloaderListener);

        // Array order sets the index a DownloadRequest picks: 0 is the small cache and 1 the big
        // one, and new requests use index 0.
        GalleryDiskImageCache[] backgroundCachers = {
                cacheManager.getBean("gallerySmallImageFileCacher", GalleryDiskImageCache.class),
                cacheManager.getBean("galleryBigImageFileCacher", GalleryDiskImageCache.class)
                };

        backgroundDownloader.setJobFactory(downloadJobFactory);
        backgroundDownloader.setFileCachers(backgroundCachers);
        // Must come before startWorkers, which sizes the latch and executor from the thread count.
        backgroundDownloader.useSingleThread();
        // Called after the factory, caches and thread count are set, so workers find fileCachers
        // and jobFactory in place when their first job runs.
        backgroundDownloader.startWorkers();

        // ImageViewHelper.clearBackgroundQueue looks the downloader up under this name.
        cacheManager.setBean("backgroundDownloader", backgroundDownloader);
    }
}
