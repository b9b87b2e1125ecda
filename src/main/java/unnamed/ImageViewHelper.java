/*
 * Attaches SafeBitmap objects to ImageViews through the safe_bitmap_tag view tag and releases them
 * again, pairing retain and release calls. Static shortcuts also cancel the gallery loaders, clear
 * their memory caches and empty the background download queue registered by
 * GalleryImageLoaderInitializer. The tag is the shared state: whatever bitmap is tagged on a view
 * is released before a new one is set or when the view is released.
 */
package unnamed;

import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;

public abstract class ImageViewHelper
{
    static BeanContainer cacheManager = ServiceLocatorHolder.getInstance();

    /**
     * Releases each view's tagged bitmap; the set itself is left unchanged.
     */
    public static void releaseBitmaps(HashSet<ImageView> imageViewSet)
    {
        if (ImageLog.isDebugEnabled())
        {
            ImageLog.debug(String.format("releaseBitmapInHashSet size : %d", Integer.valueOf(imageViewSet.size())));
        }

        Iterator<ImageView> iterator = imageViewSet.iterator();
        while (iterator.hasNext())
        {
            ImageView iv = iterator.next();
            releaseBitmap(iv);
        }
    }

    public static void setSafeBitmap(SafeBitmap safeBitmap, ImageView imageView)
    {
        if (imageView != null)
        {
            // The view's previous bitmap is released before the new one is attached, so switching
            // bitmaps never leaves the old one retained.
            releaseBitmap(imageView);
            // This retain is balanced by the release in clearTaggedBitmap when the view is later
            // cleared or given another bitmap.
            safeBitmap.retain();
            imageView.setImageBitmap(safeBitmap.getBitmap());
            imageView.setTag(ViewIds.safe_bitmap_tag, safeBitmap);
        }
    }

    /**
     * Unlike setSafeBitmap, no retain happens here, yet clearTaggedBitmap still calls release on
     * this bitmap later.
     */
    public static void setBitmap(SafeBitmap safeBitmap, ImageView imageView)
    {
        if (imageView != null)
        {
            releaseBitmap(imageView);
            imageView.setImageBitmap(safeBitmap.getBitmap());
            imageView.setTag(ViewIds.safe_bitmap_tag, safeBitmap);
        }
    }

    public static void releaseBitmap(ImageView imageView)
    {
        // The drawable is cleared only when a tagged bitmap was released, so an image set by other
        // means stays.
        if (clearTaggedBitmap(imageView))
        {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Returns true only when a SafeBitmap was tagged; it is released and the tag cleared, so a
     * second call on the same view returns false.
     */
    public static boolean clearTaggedBitmap(ImageView imageView)
    {
        boolean released = false;
        if (imageView == null)
        {
            released = false;
        }
        else
        {
            SafeBitmap safeBitmap = (SafeBitmap) imageView.getTag(ViewIds.safe_bitmap_tag);
            if (safeBitmap == null)
            {
                released = false;
            }
            else
            {
                safeBitmap.release();
                imageView.setTag(ViewIds.safe_bitmap_tag, null);
                released = true;
            }
        }
        return released;
    }

    public static void clearGalleryCaches()
    {
        cacheManager.getBean("gallerySmallImageDownloader",  ImageLoader2.class).cancel();
        // Each loader is cancelled before its memory cache receives onResult(false), using the
        // bean names registered by GalleryImageLoaderInitializer.
        cacheManager.getBean("gallerySmallImageMemoryCacher", ImageMemoryCacher.class).onResult(false);
        cacheManager.getBean("galleryBigImageDownloader",  ImageLoader2.class).cancel();
        cacheManager.getBean("galleryBigImageMemoryCacher",  ImageMemoryCacher.class).onResult(false);
    }

    public static void clearBackgroundQueue()
    {
        // Looked up on each call, so this works only after GalleryImageLoaderInitializer has
        // registered the downloader.
        ServiceLocatorHolder.getInstance().getBean("backgroundDownloader", BackgroundDownloader.class).clearQueue();
    }
}
