package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records when each URL last answered a request.
 */
public final class ConnectionMonitor {
    private static final Map<String, Long> lastResponseTimes = new ConcurrentHashMap<String, Long>();

    private ConnectionMonitor() {
    }

    public static void onResponse(String url) {
        lastResponseTimes.put(url, Long.valueOf(System.currentTimeMillis()));
    }
}
