package unnamed;

import android.util.Log;

/**
 * Debug markers: the call site is logged with the caller's class and method.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void dump() {
        Log.d(TAG, "dump at " + caller());
    }

    public static void warn() {
        Log.w(TAG, "warning at " + caller());
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2].toString() : "?";
    }
}
