package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * The app's cache directory on external storage and the space checks made before content is
 * written there.
 */
public final class CacheDirectory {

    /** Space that must stay free on the storage after a download. */
    private static final long RESERVED_BYTES = 5L * 1024L * 1024L;

    private CacheDirectory() {
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The cache directory on external storage; throws when the storage is not mounted.
     */
    public static File getDirectory() throws SizeLimitException {
        if (!isAvailable()) {
            throw new SizeLimitException("external storage is not mounted");
        }
        Context context = AppContextProvider.getApplication();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), getTempDirName());
        }
        return dir;
    }

    /**
     * Where the gallery writes its pictures: the external cache directory, or the internal one
     * when external storage cannot be used.
     */
    public static File getDefaultDirectory() {
        try {
            return getDirectory();
        } catch (SizeLimitException e) {
            return getInternalDir();
        }
    }

    /**
     * The app's internal cache directory, for when external storage cannot be used.
     */
    public static File getInternalDir() {
        return AppContextProvider.getApplication().getCacheDir();
    }

    /**
     * The app's cache directory on external storage, or null when there is none.
     */
    public static File getExternalDir() {
        return AppContextProvider.getApplication().getExternalCacheDir();
    }

    /**
     * Path of the temporary directory, relative to the external storage root.
     */
    public static String getTempDirName() {
        return "Android/data/" + AppContextProvider.getApplication().getPackageName() + "/tmp";
    }

    /**
     * Throws when content of the given length would not fit into the cache storage.
     */
    public static void checkSize(long contentLength) throws StreamException {
        File dir = getDirectory();
        File root = dir.exists() ? dir : Environment.getExternalStorageDirectory();
        StatFs stats = new StatFs(root.getAbsolutePath());
        long free = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        if (contentLength > 0 && free - RESERVED_BYTES < contentLength) {
            throw new SizeLimitException("contentLength=" + contentLength + " free=" + free);
        }
    }
}
