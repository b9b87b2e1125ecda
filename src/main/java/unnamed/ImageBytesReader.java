package unnamed;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Reads the thumbnail a JPEG file carries in its EXIF data.
 */
public final class ImageBytesReader {

    private ImageBytesReader() {
    }

    /** The embedded thumbnail's JPEG bytes, or null when the file has none. */
    public static byte[] readBytes(File file, int thumbnailSize) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            return exif.hasThumbnail() ? exif.getThumbnail() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
