/*
 * Header names with null values that NotifyHeaderMap shares between NOTIFY_BACKGROUND and
 * LONG_POLLING: the four default notify names plus "x-las", "x-lam" and "x-lac".
 */
package unnamed;

import java.util.HashMap;

final class NotifyBackgroundHeaders extends HashMap {
    final NotifyHeaderMap notifyHeaderMap;

    NotifyBackgroundHeaders(NotifyHeaderMap notifyHeaderMap) {
        this.notifyHeaderMap = notifyHeaderMap;
        put("x-las", null);
        put("x-lam", null);
        put("x-lac", null);
        put("x-le", null);
        put("X-LHM", null);
        put("X-LCS", null);
        put("Content-Encoding", null);
    }
}
