/*
 * Renders one filter request on the FilterThread worker. It first tries the memory cache.
 * Otherwise it scales the original down, turns it upright by the processor's rotation and mirror,
 * applies the filter, turns it back, caches the result and hands it to applyWithCache for posting
 * to the target view. A progress dialog is scheduled 500 ms after rendering starts, and
 * HideProgressTask is always posted at the end, which removes a dialog that is not yet shown.
 * Interruption of the worker aborts the work through AlbumAbortException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Pair;
import android.widget.ImageView;

import jp.quatenex.gallery.android.view.ProgressDialog;

final class FilterJob implements FilterTask {
    final FilterProcessor processor;
    private boolean animate;
    private boolean skipCache;
    private boolean forceRender;
    /**
     * Taken from request.useCache, which carries reserveFilter's revert flag. For randomizable
     * filters it forces a new random variant instead of a cache lookup.
     */
    boolean useKey;
    /**
     * The request's strip position. When animate is set, it becomes the cache-key suffix.
     */
    int cacheIndex;
    String cacheKey;
    FilterParams filter;
    ImageView target;
    /**
     * ShowProgressTask, posted with a delay and removed again by HideProgressTask.
     */
    Runnable timeoutTask;
    ProgressDialog progressDialog;

    public FilterJob(FilterProcessor processor, FilterRequest request) {
        this.processor = processor;
        this.timeoutTask = new ShowProgressTask(this);
        this.filter = request.filter;
        // The key depends only on the original bitmap and the filter type, so every request for
        // the same type on the same image shares it.
        this.cacheKey = ImageUtils.cacheKeyFor(processor.getOriginal(), this.filter.type);
        this.target = request.target;
        this.useKey = request.useCache;
        this.skipCache = request.skipCache;
        this.forceRender = request.forceRender;
        this.cacheIndex = request.position;
        this.animate = request.animate;
    }

    @Override
    public final void process(SafeBitmap bitmap) {
        try {
            boolean done;
            // Randomizable types reuse the cache only when no new variant is requested and neither
            // skipCache nor forceRender is set.
            if (this.filter.type.randomizable) {
                if (this.useKey) {
                    this.filter.randomizeVariant();
                    // Keeps the new variant in the processor's shared params for this type, so
                    // later requests can see it.
                    this.processor.paramsFor(this.filter.type).lastRandom = this.filter.lastRandom;
                    done = false;
                } else {
                    done = !this.skipCache && !this.forceRender && this.loadFromCache();

                }
            } else {
                done = this.loadFromCache();

            }

            if (done) {
                // A cache hit has already been posted; the finally block still posts the hide
                // task, which is harmless then.
                return;
            }

            // If the job finishes and its hide task runs within 500 ms, the dialog never appears.
            this.processor.handler.postDelayed(this.timeoutTask, 500L);

            Bitmap bitmapToProcess;
            // Low-memory devices render at most about 640 by 640 pixels, others at most 1280 by
            // 1280.
            if (MemoryClass.isLowMemoryDevice()) {
                bitmapToProcess = this.scaleBitmap(bitmap.getBitmap(), 640);
            } else {
                bitmapToProcess = this.scaleBitmap(bitmap.getBitmap(), 1280);
            }

            // With animate set, the key gets the position, e.g. key k at position 3 gives k_3.
            SafeBitmap safeBitmap = new SafeBitmap(bitmapToProcess, this.cacheKey + (this.animate ? "_" + this.cacheIndex : ""));
            // The third argument is a noCache flag, so results are put in the memory cache only
            // when animate is off.
            this.processor.cacheBitmap(safeBitmap, this.cacheKey, this.animate);
            this.processor.applyWithCache(this.filter, safeBitmap, this.target, this.cacheKey, this.cacheIndex);
            MemoryDebug.infoMemory(this.cacheKey);
        } catch (AlbumAbortException e) {
            ImageLog.warn("== FilterThread is cancelled ==", e);
        } catch (Exception e) {
            ImageLog.warn("FilterThread", e);
        } finally {
            // Runs on success, on cache hit, on abort and on any other exception.
            this.postDismiss();
        }
    }

    private void postDismiss() {
        this.processor.handler.post(new HideProgressTask(this));
    }

    /**
     * A bitmap with at most size squared pixels is copied at full size. For size 640 that is
     * 409600 pixels, so 600x600 is copied while 2000x1500 is first fitted within size by
     * SizeUtils.fitWithin.
     */
    private Bitmap scaleBitmap(Bitmap srcBitmap, int size) {
        Bitmap targetBitmap2;
        if (srcBitmap.getWidth() * srcBitmap.getHeight() <= size * size) {
            Bitmap cloneBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
            targetBitmap2 = this.rotateAndMirror(new SafeBitmap(cloneBitmap, this.cacheKey));
        } else {
            Pair targetSize = SizeUtils.fitWithin(srcBitmap.getWidth(), srcBitmap.getHeight(), size);
            int[] targetSizeArr = new int[]{(Integer) targetSize.first, (Integer) targetSize.second};
            Bitmap targetBitmap = Bitmap.createScaledBitmap(srcBitmap, targetSizeArr[0], targetSizeArr[1], false);
            Bitmap cloneBitmap = targetBitmap.copy(Bitmap.Config.ARGB_8888, false);
            // copy returns a new bitmap, so the scaled intermediate is recycled. The equality test
            // guards against freeing the bitmap that is passed on.
            if (!targetBitmap.equals(cloneBitmap) && !targetBitmap.isRecycled()) {
                targetBitmap.recycle();
            }
            targetBitmap2 = this.rotateAndMirror(new SafeBitmap(cloneBitmap, this.cacheKey));
        }
        return targetBitmap2;
    }

    private boolean loadFromCache() {
        // loadCached returns null whenever animate is set, so such jobs always render.
        SafeBitmap cachedBitmap = this.processor.loadCached(this.cacheKey, this.animate);
        if (cachedBitmap != null) {
            this.processor.applyWithCache(this.filter, cachedBitmap, this.target, this.cacheKey, this.cacheIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Interruption takes precedence: the bitmap is recycled and the job aborts. A null bitmap also
     * aborts.
     */
    private static void checkCancelled(Bitmap bitmap) {
        if (Thread.currentThread().isInterrupted()) {
            ImageLog.info("recycle raiseExceptionIfCancelled");
            bitmap.recycle();
            throw new AlbumAbortException();
        } else if (bitmap == null) {
            ImageLog.info("unexpected error while processing bitmap");
            throw new AlbumAbortException();
        }
    }

    private Bitmap rotateAndMirror(SafeBitmap safeBitmap) {
        Bitmap iBitmap = safeBitmap.getBitmap();
        if (iBitmap == null) {
            ImageLog.warn("null bitmap");
            return null;
        } else {
            int rotation = this.processor.rotation.get();
            boolean mirror = this.processor.mirrored.get();
            // The upright pass runs for any rotation that is not a multiple of 360, for mirroring,
            // and for every randomizable type, even without rotation.
            if (rotation % 360 != 0 || mirror || this.filter.type.randomizable) {
                Matrix matrix = new Matrix();
                // The forward matrix rotates and then flips horizontally. The inverse below flips
                // first and then rotates back, e.g. with 90 degrees and mirroring, flip and rotate
                // by -90 restore the input orientation.
                matrix.preRotate((float) rotation);
                matrix.postScale(mirror ? -1.0F : 1.0F, 1.0F);
                Bitmap rotatedBitmap = Bitmap.createBitmap(
                        iBitmap, 0, 0, iBitmap.getWidth(),
                        iBitmap.getHeight(), matrix, true);
                rotatedBitmap = ImageUtils.toArgb8888(rotatedBitmap);
                // Bitmap.createBitmap may return its source when the matrix is the identity, as
                // for a randomizable type at rotation 0. The copy keeps the recycle below from
                // destroying the input.
                if (iBitmap == rotatedBitmap) {
                    ImageLog.warn("=== bitmap created ===");
                    rotatedBitmap = iBitmap.copy(iBitmap.getConfig(), true);
                }

                checkCancelled(rotatedBitmap);
                Bitmap filteredBitmap = FilterRenderer.applyParams(
                        rotatedBitmap, this.filter);
                // The rotated copy is not needed once the filter output exists.
                rotatedBitmap.recycle();
                checkCancelled(filteredBitmap);
                matrix = new Matrix();
                matrix.preRotate((float) (-rotation));
                matrix.preScale(mirror ? -1.0F : 1.0F, 1.0F);
                Bitmap resultBitmap = Bitmap.createBitmap(filteredBitmap,
                        0, 0, filteredBitmap.getWidth(),
                        filteredBitmap.getHeight(), matrix, true);
                resultBitmap = ImageUtils.toArgb8888(resultBitmap);
                // When the inverse transform returns the filtered bitmap itself, it is the result
                // and must stay alive.
                if (resultBitmap != filteredBitmap) {
                    filteredBitmap.recycle();
                }
                checkCancelled(resultBitmap);
                return resultBitmap;
            } else {
                // No orientation change is needed, so the filter runs directly on the scaled copy.
                return FilterRenderer.applyParams(iBitmap, this.filter);
            }
        }
    }
}
