/*
 * Header names with null values that LongPollHeaderMap shares across every ProxyType; HashMap keys
 * are case-sensitive, so the exact spelling matters.
 */
package unnamed;

import java.util.HashMap;

final class LongPollDefaultHeaders extends HashMap {
    final LongPollHeaderMap longPollHeaderMap;

    LongPollDefaultHeaders(LongPollHeaderMap longPollHeaderMap) {
        this.longPollHeaderMap = longPollHeaderMap;
        put("X-LE", null);
        put("X-LHM", null);
        put("X-LCS", null);
        put("Content-Encoding", null);
    }
}
