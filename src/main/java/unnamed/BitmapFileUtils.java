package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Used for applying filter
 *
 */
@Deprecated
public final class BitmapFileUtils {
    /**
     * Applies the filter to an ARGB_8888 copy of the bitmap. The source and the
     * copy are recycled when they differ from the returned bitmap.
     */
    public static Bitmap applyFilter(Bitmap srcBitmap, FilterType type) {
        // The source is recycled unless copy returned the same object, so callers must not reuse
        // it.
        Bitmap copiedBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (!srcBitmap.equals(copiedBitmap) && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        // Apply filter with copied bitmap
        Bitmap filterBitmap = new FilterRenderer().applyFilter(copiedBitmap, type);

        // The copy is recycled only when the filter returned a new bitmap.
        if (!filterBitmap.equals(copiedBitmap) && !copiedBitmap.isRecycled()) {
            copiedBitmap.recycle();
        }
        return filterBitmap;
    }

    /**
     * The source is recycled whenever rotation returns a new bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotate) {
        Bitmap rotatedBitmap = BitmapTransforms.rotate(srcBitmap, rotate);

        // rotation is done by BitmapTransforms.rotate
        if (!srcBitmap.equals(rotatedBitmap) && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        return rotatedBitmap;
    }

    public static void copyFile(final String src, final String dst) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fcIn = null;
        FileChannel fcOut = null;
        File srcFile = new File(src);
        File dstFile = new File(dst);

        String srcPath = srcFile.getAbsolutePath();
        String dstPath = dstFile.getAbsolutePath();
        // Copying a file onto itself would truncate it first, so it returns early.
        if (srcPath.equals(dstPath)) {
            return;
        }
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);

            fcIn = fis.getChannel();
            fcOut = fos.getChannel();

            // Errors are rethrown unchecked; dst may be left partial.
            fcIn.transferTo(0, fcIn.size(), fcOut);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to copy " + srcPath + " to " + dstPath, e);
        } finally {
            StreamUtils2.closeQuietly(fcOut);
            StreamUtils2.closeQuietly(fcIn);
            StreamUtils2.closeQuietly(fos);
            StreamUtils2.closeQuietly(fis);
        }
    }
}
