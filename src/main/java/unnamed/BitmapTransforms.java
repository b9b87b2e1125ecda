package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap rotation.
 */
public final class BitmapTransforms {

    private BitmapTransforms() {
    }

    /** The bitmap turned clockwise by the degrees; the same bitmap for a turn of 0. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
