/*
 * Writes to android.util.Log under a fixed tag. Debug output depends only on
 * LogSettings2.isDebugMode, while error, warn and info depend on Log.isLoggable for the tag at
 * that level. When output is enabled, a null message is written as "null".
 */
package unnamed;

import android.util.Log;

public final class Logger2 {
    public static final Logger2 DEFAULT = new Logger2("n");
    protected final String tag;

    public Logger2(String tagName) {
        // Tags longer than 23 characters are rejected at construction: "HandyHttpClient" (15)
        // passes, and a null tag fails here with a NullPointerException.
        if (23 < tagName.length()) {
            throw new IllegalArgumentException("tag's length is over 23. : " + tagName);
        }
        tag = tagName;
    }

    public final void debug(Object message) {
        // Log.isLoggable is not consulted, so debug lines appear whenever debug mode is on,
        // whatever the tag's level.
        if (!LogSettings2.isDebugMode()) {
            return;
        }
        if (message == null) {
            Log.d(tag, "null");
            return;
        }
        // A Throwable passed as the message is logged as its getMessage() text, followed by its
        // stack trace.
        if ((message instanceof Throwable)) {
            Throwable throwable = (Throwable) message;
            Log.d(tag, throwable.getMessage(), throwable);
            return;
        }
        Log.d(tag, message.toString());
    }

    public final void debug(Object message, Throwable throwable) {
        if (!LogSettings2.isDebugMode()) {
            return;
        }
        Log.d(tag, message == null ? "null" : message.toString(), throwable);
    }

    public final void error(Object message, Throwable throwable) {
        // isLoggable uses the tag's configured level; with none set, Android allows INFO and
        // above, so error, warn and info pass by default.
        if (!Log.isLoggable(tag, Log.ERROR)) {
            return;
        }
        Log.e(tag, message == null ? "null" : message.toString(), throwable);
    }

    public final void error(Object message) {
        if (!Log.isLoggable(tag, Log.ERROR)) {
            return;
        }
        if (message == null) {
            Log.e(tag, "null");
            return;
        }
        if ((message instanceof Throwable)) {
            Throwable throwable = (Throwable) message;
            Log.e(tag, throwable.getMessage(), throwable);
            return;
        }
        Log.e(tag, message.toString());
    }

    public final void warn(Object message, Throwable throwable) {
        if (!Log.isLoggable(tag, Log.WARN)) {
            return;
        }
        Log.w(tag, message == null ? "null" : message.toString(), throwable);
    }

    public final void info(Object message) {
        if (!Log.isLoggable(tag, Log.INFO)) {
            return;
        }
        if (message == null) {
            Log.i(tag, "null");
            return;
        }
        if ((message instanceof Throwable)) {
            Throwable throwable = (Throwable) message;
            Log.i(tag, throwable.getMessage(), throwable);
            return;
        }
        Log.i(tag, message.toString());
    }

    public final void warn(Object message) {
        if (!Log.isLoggable(tag, Log.WARN)) {
            return;
        }
        if (message == null) {
            Log.w(tag, "null");
            return;
        }
        if ((message instanceof Throwable)) {
            Throwable throwable = (Throwable) message;
            Log.w(tag, throwable.getMessage(), throwable);
            return;
        }
        Log.w(tag, message.toString());
    }
}
