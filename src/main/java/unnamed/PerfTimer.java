package unnamed;

import android.util.Log;

/**
 * Measures the time between start and stop and logs it.
 */
public final class PerfTimer {

    private static long startedAt;
    private static long elapsed;

    public static void reset() {
        startedAt = 0;
        elapsed = 0;
    }

    public static void start() {
        startedAt = System.currentTimeMillis();
    }

    public static void stop() {
        if (startedAt != 0) {
            elapsed = System.currentTimeMillis() - startedAt;
        }
    }

    public static void log() {
        Log.d("PerfTimer", "elapsed " + elapsed + " ms");
    }
}
