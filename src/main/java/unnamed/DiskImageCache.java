package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageLoader's disk cache: one PNG file per key (named by the key's MD5) in the app's cache
 * directory. Reads and writes run on the caller's thread.
 */
final class DiskImageCache {
    private final File directory;

    DiskImageCache(Context context) {
        directory = new File(context.getCacheDir(), "images");
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private File fileOf(String key) {
        return new File(directory, DigestUtils.md5Hex(key));
    }

    final boolean contains(String key) {
        return key != null && fileOf(key).exists();
    }

    /** The stored image, or null when there is none or it cannot be decoded. */
    final Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        final File file = fileOf(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Writes to a temporary file first, so a reader never sees half a file. */
    final synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        directory.mkdirs();
        final File file = fileOf(key);
        final File temp = new File(directory, file.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.close();
                out = null;
                if (!temp.renameTo(file)) {
                    temp.delete();
                }
            }
        } catch (IOException e) {
            Logger.log(LogCategory.IMAGE, DiskImageCache.class, "failed to store " + key, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            temp.delete();
        }
    }

    final synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }
}
