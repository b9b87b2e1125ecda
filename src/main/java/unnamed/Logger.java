package unnamed;

import android.util.Log;

/**
 * Writes to the Android log under the category's name; the tag object (a class, an instance or a
 * string) prefixes the message.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(LogCategory category, Object tag, String message) {
        Log.d(category.name(), format(tag, message));
    }

    public static void log(LogCategory category, Object tag, String message) {
        Log.i(category.name(), format(tag, message));
    }

    public static void log(LogCategory category, Object tag, String message, Throwable throwable) {
        Log.i(category.name(), format(tag, message), throwable);
    }

    public static void info(LogCategory category, Object tag, String message) {
        Log.i(category.name(), format(tag, message));
    }

    public static void warn(LogCategory category, Object tag, String message) {
        Log.w(category.name(), format(tag, message));
    }

    public static void error(LogCategory category, Object tag, String message) {
        Log.e(category.name(), format(tag, message));
    }

    public static void error(LogCategory category, Object tag, String message, Throwable throwable) {
        Log.e(category.name(), format(tag, message), throwable);
    }

    private static String format(Object tag, String message) {
        String name;
        if (tag instanceof Class) {
            name = ((Class) tag).getSimpleName();
        } else if (tag instanceof String) {
            name = (String) tag;
        } else if (tag != null) {
            name = tag.getClass().getSimpleName();
        } else {
            name = "";
        }
        return "[" + name + "] " + message;
    }
}
