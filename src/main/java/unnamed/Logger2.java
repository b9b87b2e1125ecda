package unnamed;

import android.util.Log;

/**
 * Wraps android.util.Log with one fixed tag. null messages print as "null".
 */
public final class Logger2 {
    public static final Logger2 DEFAULT = new Logger2("n");
    protected final String tag;

    public Logger2(String paramString) {
        // Android rejects longer tags in Log.isLoggable, so the length is checked once here.
        if (23 < paramString.length()) {
            throw new IllegalArgumentException("tag's length is over 23. : " + paramString);
        }
        tag = paramString;
    }

    public final void debug(Object paramObject) {
        // Debug output depends only on the global debug flag, not on Log.isLoggable.
        if (!LogSettings2.isDebugMode()) {
            return;
        }
        if (paramObject == null) {
            Log.d(tag, "null");
            return;
        }
        // For a Throwable, its message becomes the log text and the stack trace is attached.
        if ((paramObject instanceof Throwable)) {
            Throwable localThrowable = (Throwable) paramObject;
            Log.d(tag, localThrowable.getMessage(), localThrowable);
            return;
        }
        Log.d(tag, paramObject.toString());
    }

    public final void debug(Object message, Throwable throwable) {
        if (!LogSettings2.isDebugMode()) {
            return;
        }
        Log.d(tag, message == null ? "null" : message.toString(), throwable);
    }

    public final void error(Object message, Throwable throwable) {
        // 6 is Log.ERROR. Below it, 5 is WARN and 4 is INFO.
        if (!Log.isLoggable(tag, 6)) {
            return;
        }
        Log.e(tag, message == null ? "null" : message.toString(), throwable);
    }

    public final void error(Object paramObject) {
        if (!Log.isLoggable(tag, 6)) {
            return;
        }
        if (paramObject == null) {
            Log.e(tag, "null");
            return;
        }
        if ((paramObject instanceof Throwable)) {
            Throwable localThrowable = (Throwable) paramObject;
            Log.e(tag, localThrowable.getMessage(), localThrowable);
            return;
        }
        Log.e(tag, paramObject.toString());
    }

    public final void warn(Object paramObject, Throwable paramThrowable) {
        if (!Log.isLoggable(tag, 5)) {
            return;
        }
        Log.w(tag, paramObject == null ? "null" : paramObject.toString(), paramThrowable);
    }

    public final void info(Object paramObject) {
        if (!Log.isLoggable(tag, 4)) {
            return;
        }
        if (paramObject == null) {
            Log.i(tag, "null");
            return;
        }
        if ((paramObject instanceof Throwable)) {
            Throwable localThrowable = (Throwable) paramObject;
            Log.i(tag, localThrowable.getMessage(), localThrowable);
            return;
        }
        Log.i(tag, paramObject.toString());
    }

    public final void warn(Object paramObject) {
        if (!Log.isLoggable(tag, 5)) {
            return;
        }
        if (paramObject == null) {
            Log.w(tag, "null");
            return;
        }
        if ((paramObject instanceof Throwable)) {
            Throwable localThrowable = (Throwable) paramObject;
            Log.w(tag, localThrowable.getMessage(), localThrowable);
            return;
        }
        Log.w(tag, paramObject.toString());
    }
}
