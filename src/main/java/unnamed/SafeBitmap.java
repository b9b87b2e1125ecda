/*
 * Wraps a Bitmap with a reference count so several holders can share it, and only the last release
 * recycles it. A wrapper around a live bitmap starts at one reference. retain adds a holder,
 * release drops one and recycles at zero, and releaseIfUnused releases only when the caller is the
 * sole holder. When debug logging is on, live wrappers are tracked in a static map so
 * describeLiveBitmaps can list those not yet recycled.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public final class SafeBitmap {
    private Bitmap bitmap;

    public final String key;

    /**
     * Used as a concurrent set of unrecycled wrappers; entries are added and removed only while
     * debug logging is enabled.
     */
    static ConcurrentHashMap liveBitmaps = new ConcurrentHashMap();

    private volatile int refCount = 0;

    public SafeBitmap() {
        this(null);
    }

    public SafeBitmap(String key) {
        this(null, key);
    }

    public SafeBitmap(Bitmap bitmap, String key) {
        this.bitmap = bitmap;
        this.key = key;
        // A null or already recycled bitmap leaves the count at zero, so the wrapper acts as an
        // empty placeholder.
        if ((bitmap != null) && (bitmap.isRecycled() == false)) {
            retain();
            if (ImageLog.isDebugEnabled()) {
                ImageLog.debug("addRemainedInMemorySet : " + toString());
                liveBitmaps.put(this, Boolean.valueOf(true));
            }
            MemoryDebug.debugMemory(String.format("* bitmap.created (%s) *", key));
        }
    }

    public final int getWidth() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getWidth();
    }

    public final int getHeight() {
        Bitmap b = getBitmap();
        return b == null ? 0 : b.getHeight();
    }

    @Override
    public final synchronized String toString() {
        StringBuilder result = new StringBuilder(128);
        result.append("{").append(describeBitmap()).append(", uri:'").append(key).append("', rc:").append(refCount).append("}");
        return result.toString();
    }

    private synchronized String describeBitmap() {
        if (bitmap == null) {
            return "";
        }
        if (bitmap.isRecycled()) {
            return "* recycled *";
        }
        return "size : '" + bitmap.getHeight() + "x" + bitmap.getWidth() + "'";
    }

    public final synchronized Bitmap getBitmap() {
        if ((bitmap == null) || (bitmap.isRecycled())) {
            return null;
        }
        return bitmap;
    }

    public final synchronized void retain() {
        ++refCount;
        if (ImageLog.isDebugEnabled()) {
            ImageLog.debug(String.format("** increase bitmap (%s, %d) **", key, refCount));
        }
    }

    /**
     * Returns true when the wrapper no longer holds a bitmap, including when it never had one;
     * with refCount 2, the first call returns false and the second recycles.
     */
    public final synchronized boolean release() {
        boolean isRecycled = true;
        if (bitmap != null) {
            refCount -= 1;
            if (ImageLog.isDebugEnabled()) {
                ImageLog.debug(String.format("** release bitmap (%s, %d) **", key, refCount));
            }
            if (refCount > 0) {
                isRecycled = false;
            } else {
                if ((bitmap != null) && (bitmap.isRecycled() == false)) {
                    isRecycled = true;
                    bitmap.recycle();
                    removeLive(this);
                    if (ImageLog.isDebugEnabled()) {
                        MemoryDebug.debugMemory(String.format("* bitmap.recycled (%s) *", key));
                    }

                } else {
                    removeLive(this);
                }
                // Dropping the reference makes later calls see a null bitmap and return true
                // without touching the count.
                bitmap = null;
            }
        }
        return isRecycled;
    }

    public final synchronized void releaseAll() {
        boolean releaseCompleted;
        // Each pass drops one reference until release reports the bitmap gone, e.g. three passes
        // for refCount 3.
        do {
            releaseCompleted = release();
        } while (!releaseCompleted);
    }

    public final synchronized boolean releaseIfUnused() {
        boolean isReleasable = true;
        if (bitmap != null) {
            // A count above one means a holder other than the caller still uses the bitmap.
            if (refCount > 1) {
                if (ImageLog.isDebugEnabled()) {
                    ImageLog.debug("* can not release : " + this);
                }
                isReleasable = false;
            } else {
                isReleasable = release();
            }
        }
        return isReleasable;
    }

    public static String describeLiveBitmaps() {
        if (!ImageLog.isDebugEnabled()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(String.format("bitmap (not released) size  = %d, ", liveBitmaps.size()));
        result.append("contents = [");
        for (Object key : liveBitmaps.keySet()) {
            result.append(key + ", ");
        }
        result.append("]");
        return result.toString();
    }

    private static void removeLive(SafeBitmap sfb) {
        if (ImageLog.isDebugEnabled()) {
            ImageLog.debug("removeRemainedInMemorySet : " + sfb.toString());
            liveBitmaps.remove(sfb);
        }
    }
}
