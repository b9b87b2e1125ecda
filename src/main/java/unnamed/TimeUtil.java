package unnamed;

public final class TimeUtil {

    // true while oldTime (in milliseconds) plus cacheTimeMinute minutes has not passed yet
    public static boolean isNotExpired(final long oldTime, final long cacheTimeMinute) {
        // Example: cacheTimeMinute 5 keeps an entry valid for 300000 ms after oldTime.
        return System.currentTimeMillis() < oldTime + cacheTimeMinute * 1000L * 60L;
    }

}
