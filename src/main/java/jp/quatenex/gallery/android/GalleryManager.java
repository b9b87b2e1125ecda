/*
 * Sets up and tears down gallery state for the whole process. A static initializer creates the
 * image-loader initializer and gets the shared bean container. initialize stores the application
 * context, hands it to the bitmap, filter, formatter and loader helpers, and registers a gallery
 * config and three media sets under fixed keys that the activities read back later. The two clear
 * methods each push work onto the shared executor: one saves the indexes of two disk caches, the
 * other waits and then kills a process. A null from getContext means initialize has not run yet.
 */
package jp.quatenex.gallery.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import com.nhn.android.common.image.filter.ImageFilter;

import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.model.GalleryConfig;

import unnamed.BitmapUtils2;
import unnamed.BuildType;
import unnamed.GalleryDiskImageCache;
import unnamed.GalleryImageLoaderInitializer;
import unnamed.ProcessKiller;
import unnamed.ProcessType;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.StringFormatter;
import unnamed.ExecutorFactory;

public final class GalleryManager
{
    public static volatile BuildType buildType = BuildType.RELEASE;

    static Context appContext;
    static GalleryImageLoaderInitializer fileCacheManager;
    static BeanContainer cacheStore;
    /**
     * While true, clearCachesAfterDelay schedules nothing.
     */
    public static volatile boolean clearing = false;

    static {
    	fileCacheManager = new GalleryImageLoaderInitializer();
    	cacheStore = ServiceLocatorHolder.getInstance();
    }

    @SuppressLint("ShowToast")
    public static void initialize(Context context)
    {
        // Stored first because getContext returning non-null is what the activities treat as proof
        // that setup is done.
        appContext = context;
        BitmapUtils2.setContext(context);
        ImageFilter.init(appContext);
        StringFormatter.setContext(appContext);
        fileCacheManager.initialize(appContext);
        // These keys are the ones the activities look up by name; selectedItems and editedItems
        // are emptied by BaseGalleryActivity.resetSelection.
        cacheStore.setBean("galleryConfig", new GalleryConfig());
        cacheStore.setBean("selectedItems", new MediaSet());
        cacheStore.setBean("editedItems", new MediaSet());
        cacheStore.setBean("albumSelectedItems", new MediaSet());
    }

    public static void clearImageFileCaches()
    {
        ExecutorFactory.execute(new Runnable() {
            public final void run()
            {
                // Runs on an executor thread, so the caller never blocks on disk I/O. Each cache
                // is looked up by name and skipped if it is not registered.
                GalleryDiskImageCache diskimagecache = cacheStore.findBean("gallerySmallImageFileCacher", GalleryDiskImageCache.class);
                if (diskimagecache != null)
                {
                    diskimagecache.saveIndex();
                }
                diskimagecache = cacheStore.findBean("galleryBigImageFileCacher", GalleryDiskImageCache.class);
                if (diskimagecache != null)
                {
                    diskimagecache.saveIndex();
                }
            }
        });
    }

    public static void clearCachesAfterDelay(final ProcessType processType)
    {
        // processType must be non-null because equals is called on it. UNKNOWN and an active
        // clearing flag both suppress the kill.
        if (!processType.equals(ProcessType.UNKNOWN) && !clearing)
        {
            ExecutorFactory.execute(new Runnable() {
                public final void run()
                {
                    // The 1500 ms wait happens on the executor thread, not on the caller's thread,
                    // before the process of the given type is killed.
                    SystemClock.sleep(1500L);
                    ProcessKiller.killProcess(processType);
                }
            });
        }
    }

    public static Context getContext()
    {
        return appContext;
    }
}
