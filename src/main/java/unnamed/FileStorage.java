package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Utility class to access storage.
 */
public final class FileStorage {

    /**
     * Returns the number of bytes that are available from the filesystem.
     *
     * @param path the filesystem path from which the size is to be measured
     */
    @SuppressLint("NewApi")
    public static long getAvailableBytes(final String path) {
        // An empty or null path yields 0 rather than letting StatFs fail on it.
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return size;
        }

        StatFs statFs = new StatFs(path);
        // The long-returning getters exist only from API 18, so older devices fall through to the
        // int getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
            }
            catch (NoSuchMethodError e) {
            }
        }
        // Both factors are widened to long before multiplying, so large volumes don't overflow
        // int.
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    /**
     * Writes serializable data to a temporary file and renames it to the destination.
     *
     * @param destFile path to save the data
     * @param data the data to be saved
     */
    public static boolean writeObjectAtomically(final File destFile, final Serializable data) {
        // A null object is never written, and the call reports failure.
        if (data == null) {
            return false;
        }

        ObjectOutputStream out = null;
        ByteArrayOutputStream buf = null;
        try {
            buf = new ByteArrayOutputStream();
            out = new ObjectOutputStream(buf);
            out.writeObject(data);
            // The object is fully serialized in memory first, so a serialization error leaves no
            // file on disk.
            final ByteBuffer bb = ByteBuffer.wrap(buf.toByteArray());

            StreamUtils2.closeQuietly(buf);
            buf = null;

            StreamUtils2.closeQuietly(out);
            out = null;

            // The temp file sits next to the destination, so the rename stays within one
            // directory.
            File tempFile = new File(destFile.getAbsolutePath() + "_temp");

            FileChannel fc = null;
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(tempFile);
                fc = os.getChannel();
                fc.write(bb);

                // If the destination cannot be replaced, the temp file is removed and false is
                // returned.
                if (!tempFile.renameTo(destFile)) {
                    tempFile.delete();
                    return false;
                }

                return true;
            }
            catch (IOException e) {
                // Delete partial files.
                tempFile.delete();
                
                return false;
            }
            finally {
                StreamUtils2.closeQuietly(fc);
                StreamUtils2.closeQuietly(os);
            }
        }
        catch (IOException e) {
            return false;
        }
        finally {
            // These only close streams that were not already closed and nulled above, which
            // happens when an exception is thrown.
            StreamUtils2.closeQuietly(buf);
            StreamUtils2.closeQuietly(out);
        }
    }
}
