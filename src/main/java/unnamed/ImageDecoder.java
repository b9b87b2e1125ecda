package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Pair;

import java.io.File;
import java.io.IOException;

/**
 * Decodes image files: at a sample size, their size, and the rotation their EXIF
 * orientation asks for.
 */
public final class ImageDecoder {

    private ImageDecoder() {
    }

    /** Decodes the file at the sample size (1 for full size, 2 for half width and height, ...). */
    public static Bitmap decodeBitmap(File file, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The clockwise rotation in degrees (0, 90, 180 or 270) of the file's EXIF orientation. */
    public static int getImageSampleSize(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Width and height of the image in the file (0 x 0 when it cannot be read). */
    public static Pair<Integer, Integer> getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new Pair<Integer, Integer>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
