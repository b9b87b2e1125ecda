/*
 * Reports whether the data partition has more free bytes than a fixed threshold, working the free
 * space out from StatFs block counts.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtil {
    private static synchronized long getAvailableBytes() {
        long freeSpace = 0L;
        final File statPath = Environment.getDataDirectory();
        if (statPath != null) {
            final StatFs fs = new StatFs(statPath.getPath());
            final long blockSize = fs.getBlockSize();
            final long freeBlocks = fs.getAvailableBlocks();
            // For example, 1000 available blocks of 4096 bytes give 4,096,000 bytes.
            freeSpace = freeBlocks * blockSize;
        }
        return freeSpace;
    }

    public static boolean hasEnoughSpace() {
        // The check is strictly greater than 1050076 bytes; a null data directory gives 0 and so
        // returns false.
        final boolean enoughSpace = getAvailableBytes() > 1050076L;
        return enoughSpace;
    }
}
