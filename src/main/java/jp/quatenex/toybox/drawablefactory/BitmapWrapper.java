/*
 * Wraps either a platform Bitmap or an NBitmap behind one interface, so cache and load code can
 * query size, alpha and recycling without knowing which kind it holds. Each query method checks
 * the platform bitmap first, then the native one, and throws RuntimeException when neither is set.
 * Instances come from wrap, which stores only the platform bitmap. The static unwrap helpers
 * return null for a null wrapper or an empty slot.
 */
package jp.quatenex.toybox.drawablefactory;

import android.graphics.Bitmap;

import jp.quatenex.toybox.decoder.NBitmap;

public final class BitmapWrapper
{
    /**
     * One of the SourceType constants; wrap sets SOURCE_MEMORY.
     */
    private int sourceType;
    private Bitmap bitmap;
    private NBitmap nativeBitmap;
    
    protected BitmapWrapper() {
    }

    /**
     * Returns null rather than an empty wrapper for a null bitmap, so callers such as LoadTask
     * treat a null decode result as a failure.
     */
    public static BitmapWrapper wrap(Bitmap bitmap_) {
        BitmapWrapper wrapper = null;
        if (bitmap_ != null) {
            wrapper = new BitmapWrapper();
            wrapper.bitmap = bitmap_;
            wrapper.sourceType = SourceType.SOURCE_MEMORY;
        }
        return wrapper;
    }

    public static Bitmap unwrapBitmap(BitmapWrapper wrapper_) {
        if (wrapper_ != null && wrapper_.bitmap != null)
            return wrapper_.bitmap;
        else
            return null;
    }

    public static NBitmap unwrapNativeBitmap(BitmapWrapper wrapper_) {
        if (wrapper_ != null && wrapper_.nativeBitmap != null)
            return wrapper_.nativeBitmap;
        else
            return null;
    }

    public final int getSourceType() {
        return sourceType;
    }

    /**
     * Recycles every bitmap the wrapper holds. On an empty wrapper it does nothing, whereas the
     * query methods throw.
     */
    public final void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (nativeBitmap != null) {
            nativeBitmap.recycle();
        }
    }

    public final boolean isRecycled() {
        if (bitmap != null)
            return bitmap.isRecycled();
        if (nativeBitmap != null)
            return nativeBitmap.isRecycled();

        throw new RuntimeException();
    }

    public final int getHeight() {
        if (bitmap != null)
            return bitmap.getHeight();
        if (nativeBitmap != null)
            return nativeBitmap.getHeight();

        throw new RuntimeException();
    }

    /**
     * The argument is the target density, passed through to the wrapped bitmap's scaling.
     */
    public final int getScaledWidth(int i) {
        if (bitmap != null)
            return bitmap.getScaledWidth(i);
        if (nativeBitmap != null)
            return nativeBitmap.getScaledWidth(i);

        throw new RuntimeException();
    }

    public final int getScaledHeight(int i) {
        if (bitmap != null)
            return bitmap.getScaledHeight(i);
        if (nativeBitmap != null)
            return nativeBitmap.getScaledHeight(i);

        throw new RuntimeException();
    }

    public final int getRowBytes() {
        if (bitmap != null)
            return bitmap.getRowBytes();
        if (nativeBitmap != null)
            return nativeBitmap.getRowBytes();

        throw new RuntimeException();
    }

    public final int getByteCount() {
        if (bitmap != null)
            return bitmap.getByteCount();
        if (nativeBitmap != null)
            return nativeBitmap.getByteCount();

        throw new RuntimeException();
    }

    public final boolean hasAlpha() {
        if (bitmap != null)
            return bitmap.hasAlpha();
        if (nativeBitmap != null)
            return nativeBitmap.hasAlpha();

        throw new RuntimeException();
    }
}
