/*
 * Builds and logs snapshots of Java heap and native heap use, called by the bitmap caches at
 * events such as creation, recycling, clearing or a capacity overrun.
 */
package unnamed;

import android.os.Debug;

import java.text.DecimalFormat;

public final class MemoryDebug {

    /**
     * Native bytes allocated at the previous describeMemory call, starting at class load; each
     * call replaces it, so the reported diff is the growth since then.
     */
    static long lastNativeAllocated = Debug.getNativeHeapAllocatedSize();

    public static void debugMemory(String action) {
        if (ImageLog.isDebugEnabled()) {
            ImageLog.debug(describeMemory(action));
            ImageLog.debug(SafeBitmap.describeLiveBitmaps());
        }
    }

    public static void infoMemory(String action) {
        if (ImageLog.isInfoEnabled()) {
            ImageLog.info(describeMemory(action));
            ImageLog.info(SafeBitmap.describeLiveBitmaps());
        }
    }

    public static String describeMemory(String action) {
        StringBuilder sb = new StringBuilder();
        long nativeAllocatedNow = Debug.getNativeHeapAllocatedSize();
        DecimalFormat decimal = new DecimalFormat("#,###");
        // Used percent is allocated times 100 over native heap size, e.g. 30,000,000 allocated of
        // 40,000,000 gives 75.
        sb.append(String.format("action [%s]\n", action)).append(
                String.format("  heap   [max : %s, total : %s, free : %s]\n", decimal.format(Runtime.getRuntime().maxMemory()), decimal.format(Runtime.getRuntime().totalMemory()),
                        decimal.format(Runtime.getRuntime().freeMemory()))).append(
                String.format("  native [size : %s, allocated : %s, free : %s, diff : %s, used : %d percent]\n", decimal.format(Debug.getNativeHeapSize()),
                        decimal.format(nativeAllocatedNow), decimal.format(Debug.getNativeHeapFreeSize()), decimal.format(nativeAllocatedNow - lastNativeAllocated),
                        (nativeAllocatedNow * 100) / Debug.getNativeHeapSize())).append(
                String.format("  etc    [heap.total + native.allocated : %s]", decimal.format(Runtime.getRuntime().totalMemory() + nativeAllocatedNow)));

        lastNativeAllocated = nativeAllocatedNow;
        return sb.toString();
    }


    /** Logs an event such as CapacityExceeded with the heap in use. */
    public static void report(Class event) {
        // Heap in use is total minus free memory, compared with the maximum the runtime may grow
        // to.
        Runtime runtime = Runtime.getRuntime();
        ImageLog.warn(String.format("%s: heap %d of %d", event.getSimpleName(), runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory()));
    }
}
