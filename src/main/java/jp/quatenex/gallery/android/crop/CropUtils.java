package jp.quatenex.gallery.android.crop;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Storage state and bitmap scaling for the crop screen.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /**
     * 1 when external storage is mounted and writable, 0 when it is read-only, -1 when it cannot
     * be used.
     */
    public static int getStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return 1;
        }
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? 0 : -1;
    }

    /** The bitmap scaled to width x height (filtered). */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
