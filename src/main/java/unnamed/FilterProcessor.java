/*
 * Drives filter rendering for one image. It holds the original bitmap, a small thumbnail made from
 * it, a table of FilterParams per type, a task queue drained by a FilterThread started in the
 * constructor, and a ThumbnailMakerThread that renders strip previews. setOriginal must run before
 * reserveFilter, applyFilter or clearFilter do anything; until then they log and return. Workers
 * report back through cacheBitmap, loadCached, applyWithCache and postResult, which posts finished
 * bitmaps to the handler. release frees the original and sets busy, which workers see as
 * cancellation through isCancelled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class FilterProcessor implements FilterConfig, Cancelable {
    private final ImageView imageView;
    final Context context;
    private FilterCallback listener;
    private SafeBitmap original = new SafeBitmap();
    private SafeBitmap thumbnail = new SafeBitmap();
    FilterParams[] filters;
    FilterRenderer renderer;
    ImageMemoryCacherImpl cache;
    Handler handler;
    LinkedBlockingQueue taskQueue;
    ThumbnailMakerThread filterManager;
    Thread thread;
    /**
     * Read by workers through isCancelled. release sets it and setOriginal clears it.
     */
    volatile boolean busy;
    private volatile boolean initialized;
    /**
     * Rotation and mirroring shared with FilterJob on the worker thread, hence atomic.
     */
    AtomicInteger rotation;
    AtomicBoolean mirrored;

    public FilterProcessor(ImageView imageView, FilterCallback listener,
            Context context) {
        this.filters = new FilterParams[FilterType.values().length];
        this.renderer = new FilterRenderer();
        this.handler = new Handler();
        this.taskQueue = new LinkedBlockingQueue();
        this.busy = false;
        this.initialized = false;
        this.rotation = new AtomicInteger(0);
        this.mirrored = new AtomicBoolean(false);

        this.imageView = imageView;
        this.listener = listener;
        this.context = context;

        // Every type except LINECAMERA gets a FilterParams, stored in values() order with a
        // running index, so one array slot stays null.
        int index = 0;
        for (FilterType filter : FilterType.values()) {
            if (filter != FilterType.LINECAMERA) {
                this.filters[index++] = new FilterParams(filter);
            }
        }

        this.cache = ServiceLocatorHolder.getInstance()
                .getBean("galleryBigImageMemoryCacher",
                        ImageMemoryCacherImpl.class);

        // The worker starts at once and blocks on the queue until reserveFilter adds a task.
        this.thread = new FilterThread(this);
        this.thread.start();
    }

    @Override
    public final synchronized FilterParams paramsFor(FilterType filter) {
        return this.filters[filter.ordinal()];
    }

    public final void reserveFilter(FilterType filterType, boolean revert, int order) {
        if (this.isInitialized()) {
            FilterParams filterParams = this.paramsFor(filterType);
            ImageLog.info("=== reserveFilter " + filterParams.toString());
            this.imageView.setTag(ViewIds.image_filter_tag, Integer.valueOf(order));
            // Only the latest selection stays queued. A task the worker has already taken still
            // runs.
            this.taskQueue.clear();
            try {
                // The request gets its own FilterParams built from the shared one; revert becomes
                // useCache and order becomes the position.
                FilterRequest request = new FilterRequest(new FilterParams(
                        filterParams), filterType, this.imageView, revert,
                        order);
                // ORIGINAL params go to AdjustmentTask, every other type to FilterJob. put on this
                // unbounded queue does not wait for space.
                this.taskQueue.put(request.filter.isOriginal()
                        ? new AdjustmentTask(this, request)
                        : new FilterJob(this, request));
            } catch (InterruptedException e) {
                ImageLog.warn(e);
            }
        }
    }

    /**
     * FilterJob passes its animate flag as noCache, so animated results are never stored.
     */
    final void cacheBitmap(SafeBitmap sbitmap, String cacheKey, boolean noCache) {
        if (!noCache) {
            this.cache.putToMemory(cacheKey, sbitmap);
        }
    }

    final SafeBitmap loadCached(String cacheKey, boolean animate) {
        return animate ? null : this.cache.getFromMemory(cacheKey);
    }

    /**
     * Clears the cancel flag first. A second call while initialized keeps the old original but
     * still hands the current thumbnail to the thumbnail maker.
     */
    public final void setOriginal(SafeBitmap sbitmap) {
        this.busy = false;
        if (this.initialized) {
            ImageLog.warn("can not set safeBitmap");
        } else {
            // This retain is balanced by original.release() in release.
            sbitmap.retain();
            NativeBridge.checkNotNull(sbitmap);
            this.original = sbitmap;
            Bitmap bitmap = sbitmap.getBitmap();
            if (bitmap != null) {
                TimedLogger timedLogger = new TimedLogger(ImageLog.logger);
                // The longer side is scaled toward 100 px, e.g. 4000x3000 gives a factor of
                // 100/4000 = 0.025.
                float scale = 100.0F
                        / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = ImageUtils.scaleByFactor(bitmap, scale);
                bitmap = ImageUtils.toArgb8888(bitmap);
                if (ImageLog.isInfoEnabled()) {
                    timedLogger.logElapsed(
                            "makeThumbnailFromOriginal");
                }

                this.thumbnail = new SafeBitmap(bitmap,
                        "thumbnail_original");
            }
        }

        // The thumbnail maker is created on the first call and reused afterwards.
        if (this.filterManager == null) {
            this.filterManager = new ThumbnailMakerThread(this.thumbnail,
                    this, this, this.listener);
        } else {
            this.filterManager.setOriginal(this.thumbnail);
        }

        this.initialized = true;
    }

    final SafeBitmap getOriginal() {
        return this.original;
    }

    public final void applyFilter(ImageView imageView, FilterType filter) {
        if (this.isInitialized()) {
            this.filterManager.showThumbnail(imageView, filter);
        }
    }

    /**
     * When not initialized, only the workers are stopped, and only if stop is set.
     */
    public final void release(boolean stop) {
        if (!this.initialized) {
            this.stopWorker(stop);
        } else {
            // Set first, so that running workers see the cancellation before the caches are
            // cleared.
            this.busy = true;
            this.filterManager.clearCache(false);
            this.cache.onResult(false);
            this.stopWorker(stop);
            this.original.release();
            this.initialized = false;
        }
    }

    /**
     * Interrupting FilterThread wakes it from take and ends its loop.
     */
    private void stopWorker(boolean stop) {
        if (stop) {
            if (this.filterManager != null) {
                this.filterManager.stop();
            }

            if (this.thread != null) {
                this.thread.interrupt();
            }
        }
    }

    @Override
    public final boolean isCancelled() {
        return this.busy;
    }

    /**
     * Brightness, contrast and saturation are applied last. The input SafeBitmap is released and
     * replaced by the adjusted one under the key plus _bcs, e.g. k becomes k_bcs.
     */
    final void applyWithCache(FilterParams filterParams, SafeBitmap bitmap,
            ImageView imageView, String cacheKey, int order) {
        if (filterParams.hasBcsAdjust()) {
            Bitmap adjustedBitmap = FilterRenderer.adjustBcs(
                    bitmap.getBitmap(), filterParams.brightness,
                    filterParams.contrast,
                    filterParams.saturation);
            bitmap.release();
            bitmap = new SafeBitmap(adjustedBitmap, cacheKey + "_bcs");
        }

        this.postResult(bitmap, filterParams, imageView, order);
    }

    final void postResult(SafeBitmap bitmap, FilterParams filterParams, ImageView imageView, int order) {
        // A result that arrives after release is freed here, because nothing will display it.
        if (!this.isInitialized()) {
            bitmap.release();
        } else {
            // Handler.post returns false when its looper is exiting. The bitmap is then freed,
            // since the updater will never run.
            if (!this.handler.post(new FilterResultUpdater(this, bitmap, imageView, this.cache, order))) {
                ImageLog.error("==== message post error ===");
                bitmap.release();
            }
            // Tells the thumbnail maker about the type even when posting failed.
            this.filterManager.enqueue(filterParams.type);
        }
    }

    /**
     * Exposes the current rotation through FilterConfig.
     */
    @Override
    public final int getVariantCount() {
        return this.rotation.get();
    }

    /**
     * Exposes the mirror flag through FilterConfig.
     */
    @Override
    public final boolean isRandomized() {
        return this.mirrored.get();
    }

    public final void clearFilter(FilterType filter) {
        if (this.isInitialized()) {
            this.filterManager.notifyTransformed(filter);
        }
    }

    /**
     * Logs each time it is called before setOriginal.
     */
    private boolean isInitialized() {
        if (!this.initialized) {
            ImageLog.warn("not inited");
        }

        return this.initialized;
    }

}
