package unnamed;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Writes the rotation a copied picture is to be shown with into its EXIF orientation.
 */
public final class FileExpiry {

    private FileExpiry() {
    }

    public static void setExpiry(File file, int degrees) {
        int orientation;
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
            exif.saveAttributes();
        } catch (IOException e) {
            ImageLog.warn("orientation not written: " + file, e);
        }
    }
}
