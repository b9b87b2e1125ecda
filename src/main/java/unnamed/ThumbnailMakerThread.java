/*
 * Builds filtered preview thumbnails, one per FilterType, on a worker thread that the constructor
 * starts, and shows them in ImageViews. notifyTransformed rotates or mirrors the original
 * thumbnail into rotatedThumbnail, resets the cache and queues every type. The worker takes types
 * from pendingQueue, renders each from rotatedThumbnail, stores the result in thumbnailCache and
 * posts refreshView to the Handler's thread. showThumbnail registers a view per type and serves a
 * cached preview at once when one exists. SafeBitmaps are shared through retain and release,
 * rotatedThumbnail is read and swapped under the object lock, and stop interrupts the worker and
 * frees both thumbnails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.widget.ImageView;

import java.util.EnumMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ThumbnailMakerThread implements Runnable
{
    /**
     * Checked in refreshView; once cancelled, finished previews reset the cache instead of
     * reaching views.
     */
    private final Cancelable config;
    private Thread workerThread;
    /**
     * Supplies the rotation in degrees from getVariantCount, a horizontal flip when isRandomized
     * is true, and the filter parameters for each type.
     */
    private final FilterConfig exifInfo;
    private SafeBitmap originalThumbnail;
    /**
     * The source for every preview, replaced only inside notifyTransformed while holding this
     * object's lock.
     */
    private SafeBitmap rotatedThumbnail;
    private final ImageLoadListener callback;
    private FilterCallback doneListener;
    private final Handler handler;
    /**
     * Unbounded queue of types still to render; enqueue keeps one entry per type.
     */
    LinkedBlockingQueue pendingQueue;
    EnumMap viewsByType;
    private final ImageMemoryCacherImpl thumbnailCache;

    ThumbnailMakerThread(SafeBitmap safebitmap, Cancelable cancelable, FilterConfig filterconfig, FilterCallback filtercallback)
    {
        originalThumbnail = new SafeBitmap("thumbnail_original");
        rotatedThumbnail = new SafeBitmap("rotated_thumbnail_original");
        // A Handler made with no Looper binds to the constructing thread's Looper, so that thread
        // must have one, and it receives all view updates.
        handler = new Handler();
        callback = new DefaultImageLoadListener();
        pendingQueue = new LinkedBlockingQueue();
        viewsByType = new EnumMap(FilterType.class);
        thumbnailCache = new ImageMemoryCacherImpl(FilterType.values().length + 2);
        // Releases the placeholder made above and adopts the caller's bitmap.
        replaceOriginal(safebitmap);
        config = cancelable;
        exifInfo = filterconfig;
        doneListener = filtercallback;
        // Started last, after every field is set; Thread.start makes those writes visible to the
        // worker.
        workerThread = new Thread(this);
        workerThread.start();
    }

    /**
     * Takes ownership of the given bitmap and releases the previous one. Previews are not rebuilt
     * until notifyTransformed runs.
     */
    private void replaceOriginal(SafeBitmap safebitmap)
    {
        SafeBitmap safebitmap1 = originalThumbnail;
        originalThumbnail = safebitmap;
        safebitmap1.release();
    }

    final void enqueue(FilterType filtertype)
    {
        // Removing first moves an already waiting type to the tail instead of queueing it twice.
        pendingQueue.remove(filtertype);
        try
        {
            pendingQueue.put(filtertype);
        }
        catch (InterruptedException e)
        {
            ImageLog.warn(e);
        }
    }

    public final synchronized void notifyTransformed(FilterType filtertype)
    {
        float f = 1.0F;
        SafeBitmap safebitmap = originalThumbnail;
        // Both thumbnails are retained so they stay valid while used here; the finally block gives
        // these holds back.
        safebitmap.retain();
        SafeBitmap rotated = rotatedThumbnail;
        rotated.retain();
        try
        {
            Bitmap bitmap = safebitmap.getBitmap();
            if (bitmap == null)
            {
                ImageLog.warn("ThumbnailMakerThread.notifyTransformed bitmap is null");
                return;
            }
            Matrix matrix = new Matrix();
            matrix.preRotate(exifInfo.getVariantCount());
            // Example: a count of 90 with isRandomized true rotates by 90 degrees, then flips x by
            // scaling it by -1.
            matrix.postScale(exifInfo.isRandomized() ? -1.0F : f, 1.0F);
            Bitmap transformed = ImageUtils.toArgb8888(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            if (transformed == null)
            {
                return;
            }
            // When the transform hands back the original bitmap itself, a mutable copy is used so
            // the two thumbnails never share one Bitmap.
            Bitmap rotatedBitmap = bitmap == transformed ? bitmap.copy(bitmap.getConfig(), true) : transformed;
            // drops the current rotated thumbnail; the hold taken above is given back in finally
            rotated.release();
            rotatedThumbnail = new SafeBitmap(rotatedBitmap, "rotated_thumbnail_original");
            // Resets the cache with the same call that clearCache(true) and a cancelled
            // refreshView use.
            thumbnailCache.onResult(true);
            // The queue is rebuilt with the requested type first, then every other type except
            // LINECAMERA. For example, notifyTransformed(ORIGINAL) renders ORIGINAL before the
            // rest.
            pendingQueue.clear();
            enqueue(filtertype);
            for (FilterType other : FilterType.values())
            {
                if (!other.equals(filtertype) && !other.equals(FilterType.LINECAMERA))
                {
                    enqueue(other);
                }
            }
        }
        finally
        {
            rotated.release();
            safebitmap.release();
        }
    }

    public final void showThumbnail(ImageView imageview, FilterType filtertype)
    {
        SafeBitmap safebitmap = rotatedThumbnail;
        String s = ImageUtils.cacheKeyFor(safebitmap, filtertype);
        callback.onPreLoaded(imageview, s, safebitmap);
        // The tag records which type this view now wants, so refreshView can ignore previews for a
        // type the view no longer shows.
        imageview.setTag(ViewIds.image_filter_tag, filtertype);
        viewsByType.put(filtertype, imageview);
        SafeBitmap cached = thumbnailCache.getFromMemory(s);
        // On a cache miss nothing else happens here; the worker's posted refreshView fills the
        // view later.
        if (cached != null)
        {
            callback.onLoadCompleted(imageview, true, cached);
        }
    }

    @Override
    public final void run()
    {
        if (ImageLog.isInfoEnabled())
        {
            ImageLog.info("=== ThumbnailMakerThread started ===");
        }
        try
        {
            // Builds the first rotated source and fills the queue before the loop starts taking
            // from it.
            notifyTransformed(FilterType.ORIGINAL);
            while (!Thread.currentThread().isInterrupted())
            {
                try
                {
                    // Blocks until a type is queued; an interrupt from stop ends the wait with
                    // InterruptedException.
                    FilterType filtertype = (FilterType) pendingQueue.take();
                    final FilterParams filterparams = new FilterParams(exifInfo.paramsFor(filtertype));
                    SafeBitmap source;
                    // Reading and retaining under the lock keeps notifyTransformed from releasing
                    // the source between the two steps.
                    synchronized (this)
                    {
                        source = rotatedThumbnail;
                        source.retain();
                    }
                    try
                    {
                        String s = ImageUtils.cacheKeyFor(source, filterparams.type);
                        new FilterRenderer();
                        Bitmap bitmap = source.getBitmap();
                        Bitmap filtered;
                        // When isOriginal holds, only the optional auto filter and then the
                        // optional brightness, contrast and saturation step apply. An intermediate
                        // bitmap is recycled only when it is not the source.
                        if (filterparams.isOriginal())
                        {
                            Bitmap overlaid;
                            if (filterparams.hasAutoFilter())
                            {
                                overlaid = FilterRenderer.applyAutoFilter(bitmap, filterparams.autoLevel, filterparams.autoWhiteBalance);
                            }
                            else
                            {
                                overlaid = bitmap;
                            }
                            if (filterparams.hasBcsAdjust())
                            {
                                filtered = FilterRenderer.adjustBcs(overlaid, filterparams.brightness, filterparams.contrast, filterparams.saturation);
                                if (overlaid != bitmap)
                                {
                                    overlaid.recycle();
                                }
                            }
                            else
                            {
                                filtered = overlaid;
                            }
                        }
                        else
                        {
                            // Other types run applyParams first and may then get the same
                            // brightness, contrast and saturation step.
                            Bitmap applied = FilterRenderer.applyParams(bitmap, filterparams);
                            if (filterparams.hasBcsAdjust())
                            {
                                filtered = FilterRenderer.adjustBcs(applied, filterparams.brightness, filterparams.contrast, filterparams.saturation);
                                applied.recycle();
                            }
                            else
                            {
                                filtered = applied;
                            }
                        }
                        SafeBitmap result;
                        if (bitmap == filtered)
                        {
                            // the filter left the source untouched, so cache a private copy
                            Bitmap copySource = source.getBitmap();
                            if (copySource == null)
                            {
                                ImageLog.warn("copy empty bitmap");
                                result = new SafeBitmap(s);
                            }
                            else
                            {
                                // getConfig can return null, in which case the copy uses
                                // ARGB_8888.
                                Bitmap.Config bitmapConfig = copySource.getConfig();
                                if (bitmapConfig == null)
                                {
                                    bitmapConfig = Bitmap.Config.ARGB_8888;
                                }
                                Bitmap copy = copySource.copy(bitmapConfig, true);
                                result = new SafeBitmap(copy, s);
                            }
                        }
                        else
                        {
                            result = new SafeBitmap(filtered, s);
                        }
                        thumbnailCache.putToMemory(s, result);
                        // This method's reference is released once the preview is handed to the
                        // cache.
                        result.release();
                    }
                    finally
                    {
                        // Balances the retain taken under the lock, even when rendering throws.
                        source.release();
                    }
                    // View work is posted to the Handler's thread rather than done on the worker.
                    handler.post(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            refreshView(filterparams.type);
                        }
                    });
                }
                catch (InterruptedException e)
                {
                    // Interruption ends the loop; any other failure is logged and the next type is
                    // taken.
                    break;
                }
                catch (Exception e)
                {
                    ImageLog.warn(e);
                }
            }
        }
        catch (Exception e)
        {
            ImageLog.warn(e);
        }
        if (ImageLog.isInfoEnabled())
        {
            ImageLog.info("=== ThumbnailMakerThread terminated ===");
        }
    }

    final void refreshView(FilterType filtertype)
    {
        // While cancelled, the cache gets the same reset call and no view is touched.
        if (config.isCancelled())
        {
            thumbnailCache.onResult(true);
        } else
        {
            ImageView imageview = (ImageView) viewsByType.get(filtertype);
            if (imageview != null)
            {
                boolean flag;
                if (imageview.getTag(ViewIds.image_filter_tag) == null)
                {
                    flag = false;
                } else
                {
                    // True only when the view's tag still names this type.
                    flag = (FilterType) imageview.getTag(ViewIds.image_filter_tag) == filtertype;
                }
                if (flag)
                {
                    // Looks the preview up under the key of the current rotated source. A miss
                    // shows nothing and reports a failed load.
                    SafeBitmap safebitmap = thumbnailCache.getFromMemory(ImageUtils.cacheKeyFor(rotatedThumbnail, filtertype));
                    if (safebitmap != null)
                    {
                        imageview.setImageBitmap(safebitmap.getBitmap());
                        callback.onLoadCompleted(imageview, true, safebitmap);
                    } else
                    {
                        imageview.setImageBitmap(null);
                        callback.onLoadCompleted(imageview, false, null);
                    }
                }
                // doneListener fires whenever a view is registered for the type, even if its tag
                // has moved to another type.
                if (doneListener != null)
                {
                    doneListener.onChanged();
                }
            }
        }
    }

    public final void setOriginal(SafeBitmap safebitmap)
    {
        replaceOriginal(safebitmap);
    }

    final void clearCache(boolean clearAll)
    {
        // With clearAll true, both thumbnails are released as well.
        thumbnailCache.onResult(clearAll);
        if (clearAll)
        {
            originalThumbnail.release();
            rotatedThumbnail.release();
        }
    }

    public final void stop()
    {
        // Interrupting makes a waiting take throw and the loop's check fail, so the worker ends;
        // the cache and both thumbnails are then freed.
        workerThread.interrupt();
        clearCache(true);
    }
}
