/*
 * Runs one decode for a cache entry on the executor. It waits while the manager is paused, applies
 * the configured delay, measures the image when a memory cache exists, then decodes the full image
 * from the decoder or the supplier. The result, or the caught exception, is posted to the
 * main-looper handler, which removes the task from the manager and calls the loader's updateBitmap
 * or onFailure. The cancelled flag is checked between steps and set by that posted runnable, which
 * makes cancel and delivery mutually exclusive.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import unnamed.ImageSize;
import unnamed.IntPair;

final class LoadTask
        implements Callable {
    protected CacheEntry entry;
    protected BitmapWrapper bitmap;
    protected Exception exception;
    final LoadTaskManager owner;
    private DecodeOptions options;
    private Future future;
    protected boolean cancelled;
    private Object extra;
    private Context context;
    protected String key;
    private Thread thread;
    /**
     * Equal to the loader's cacheEnabled; only when it is true does recycleBitmap recycle
     * anything.
     */
    private boolean recycleOnCancel;

    public LoadTask(LoadTaskManager owner_, Context context_, String key_, Object extra_, CacheEntry entry_, DecodeOptions options_, boolean cacheEnabled) {
        owner = owner_;
        cancelled = false;
        context = context_;
        key = key_;
        extra = extra_;
        entry = entry_;
        recycleOnCancel = cacheEnabled;
        if (options_ == null) {
            options = new DecodeOptions();
            // When no options are given, devices below API 10 decode to RGB 565.
            if (android.os.Build.VERSION.SDK_INT < 10)
                options.preferredConfig = ConfigConverter.TYPE_RGB_565;
        } else {
            options = options_;
        }
        // Writes into the caller's object when one was given, as do the justDecodeBounds changes
        // in load.
        options.keepBitmap = cacheEnabled;
    }

    public final Object call() {
        return load();
    }

    public final synchronized void setFuture(Future future_) {
        future = future_;
    }

    /**
     * Runs at most once per task. It stops the decoder by key, interrupts the running future and
     * asks the decode to cancel.
     */
    public final synchronized void cancel(boolean removeFromCache) {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (owner.decoder != null)
            owner.decoder.cancel(key);
        if (future != null)
            future.cancel(true);
        recycleBitmap();
        options.requestCancel();
        if (removeFromCache) {
            DrawableMemoryCache memoryCache = owner.imageLoader.getMemoryCache();
            if (memoryCache != null) {
                memoryCache.removeValue(entry);
            }
        }
    }

    private Void load() {
        ImageSize size = null;
        thread = Thread.currentThread();

        if (bitmap == null) {

            try {
                synchronized (thread) {
                    // Waits on the thread object's own monitor; wakeUp notifies that same monitor
                    // after resume clears the flag.
                    while (owner.paused) {
                        thread.wait();
                    }
                }

                if (owner.delayMillis > 0L) {
                    Thread.sleep(owner.delayMillis);
                }

                if (owner.imageLoader.getMemoryCache() != null) {
                    options.justDecodeBounds = true;
                    if (cancelled) {
                        recycleBitmap();
                        return null;
                    }

                    if (owner.decoder != null) {
                        size = owner.decoder.decodeBounds(context, key, extra, DecodeOptions.toBitmapOptions(options));
                        options.syncOutputs();
                    } else {
                        final IntPair request = owner.supplier.getRequest();
                        size = new ImageSize(request.first, request.second);
                    }
                }

                // A false result from updateSize ends the task only if the thread was interrupted,
                // and Thread.interrupted also clears that flag.
                if (size != null && !owner.imageLoader.updateSize(key, entry, size.width, size.height)) {
                    if (Thread.interrupted()) {
                        return null;
                    }
                }

                if (cancelled) {
                    recycleBitmap();
                    return null;
                }

                options.justDecodeBounds = false;
                if (owner.decoder != null) {
                    bitmap = BitmapWrapper.wrap(owner.decoder.decode(context, key, extra, DecodeOptions.toBitmapOptions(options), null));
                } else {
                    bitmap = owner.supplier.getImageSource();
                }

                if (bitmap == null) {
                    throw new Exception("Returned bitmap is null. KEY: " + key);
                }

            } catch (Exception e) {
                // An InterruptedException from the pause wait or the delay lands here too, and is
                // reported as a load failure unless the task was cancelled.
                exception = e;
            }
        }

        if (cancelled) {
            recycleBitmap();
            return null;
        }

        owner.handler.post(new Runnable() {

            public final void run() {
                // Marking the task cancelled under the task lock means a later cancel returns at
                // once and cannot recycle a bitmap that is being delivered.
                synchronized (LoadTask.this) {
                    if (cancelled) {
                        recycleBitmap();
                        return;
                    }
                    cancelled = true;
                }
                owner.tasks.remove(entry);
                if (bitmap != null) {
                    owner.imageLoader.updateBitmap(key, entry, bitmap);
                } else if (exception != null) {
                    owner.imageLoader.onFailure(entry, exception);
                }
                // Drops the task's reference once the loader has taken the bitmap.
                bitmap = null;
            }
        });

        return null;
    }


    public final void wakeUp() {
        // The notify is taken under the same lock as the pause check, so a worker about to wait
        // is not missed.
        if (thread != null) {
            synchronized (thread) {
                thread.notify();
            }
        }
    }

    final void recycleBitmap() {
        if (recycleOnCancel && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
