/*
 * Four header names with null values; NotifyHeaderMap gives this map to most proxy types and
 * copies it into the PAY map.
 */
package unnamed;

import java.util.HashMap;

final class DefaultNotifyHeaders extends HashMap {
    final NotifyHeaderMap notifyHeaderMap;

    DefaultNotifyHeaders(NotifyHeaderMap notifyHeaderMap) {
        this.notifyHeaderMap = notifyHeaderMap;
        put("x-le", null);
        put("X-LHM", null);
        put("X-LCS", null);
        put("Content-Encoding", null);
    }
}
