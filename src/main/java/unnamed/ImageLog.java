/*
 * Static logging front end that forwards a message to one shared logger only when its level
 * reaches the threshold.
 */
package unnamed;

import java.util.logging.Level;

public abstract class ImageLog {
    public static final Logger2 logger = new Logger2("ImageDownloader");

    public static boolean isDebugEnabled() {
        return isLoggable(Level.FINE);
    }

    public static void debug(Object message) {
        if (isLoggable(Level.FINE)) {
            logger.debug(message);
        }
    }

    public static void info(Object message) {
        if (isLoggable(Level.INFO)) {
            logger.info(message);
        }
    }

    public static void warn(Object message) {
        if (isLoggable(Level.WARNING)) {
            logger.warn(message);
        }
    }

    public static void error(Object message) {
        if (isLoggable(Level.SEVERE)) {
            logger.error(message);
        }
    }

    public static void warn(Object message, Throwable t) {
        if (isLoggable(Level.WARNING)) {
            logger.warn(message, t);
        }
    }

    public static void error(Object message, Throwable t) {
        if (isLoggable(Level.SEVERE)) {
            logger.error(message, t);
        }
    }

    /**
     * A level passes when its numeric value is at least the threshold's; Level.OFF is
     * Integer.MAX_VALUE, so by default even SEVERE (1000) is dropped.
     */
    private static boolean isLoggable(Level logLevel) {
        return logLevel.intValue() >= threshold.intValue();
    }

    /**
     * Lowering this to Level.FINE (500) turns on debug, info, warn and error output.
     */
    static Level threshold = Level.OFF;

    public static boolean isInfoEnabled() {
        return isLoggable(Level.INFO);
    }
}
