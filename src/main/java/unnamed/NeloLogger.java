/*
 * Sends error, fatal and warning reports to the NeloLog library only when the app setting allows
 * it, prefixing each message with mid when one is set. Errors are logged on the calling thread;
 * fatal and warning reports are queued as NeloTask jobs.
 */
package unnamed;

import java.util.ArrayList;

import jp.quatenex.line.android.common.AppContextProvider;

public final class NeloLogger {
    private static String mid = null;
    private static int count = 0;
    private static ArrayList pending = null;
    private static String sessionId = null;

    private static boolean isEnabled() {
        return AppConfig.getInstance().settings.neloLoggingEnabled;
    }

    public static void logError(Throwable t, String logName, String message) {
        AppContextProvider.getApplication();
        if (NeloLogger.isEnabled()) {
            com.nhncorp.nelo2.android.NeloLog.logFatalThrowable(t, logName, NeloLogger.withMid(message));
        }
    }

    public static void logFatal(Throwable exception, String logName, String message) {
        AppContextProvider.getApplication();

        if (NeloLogger.isEnabled()) {
            // Argument order must match NeloTask.run: throwable, log name, message, session id
            // (null here).
            NeloTask.enqueue(Character.valueOf('f'), exception, logName, NeloLogger.withMid(message), null);
        }
    }

    public static void logWarning(Throwable exception, String logName, String message, String optSessionId) {
        AppContextProvider.getApplication();

        if (NeloLogger.isEnabled()) {
            NeloTask.enqueue(Character.valueOf('w'), exception, logName, NeloLogger.withMid(message), optSessionId);
        }
    }

    private static String withMid(String message) {
        // With mid "u1", "boom" becomes "mid=u1 boom" and a null message becomes "mid=u1 "; with
        // no mid the message is returned unchanged, null included.
        return mid == null || mid.length() == 0 ? message : String.format("mid=%s %s", mid, message != null ? message : "");
    }
}
