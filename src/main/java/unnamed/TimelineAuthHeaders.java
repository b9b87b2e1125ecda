/*
 * Header map for TIMELINE_AUTH mapping "X-Line-ChannelToken", "X-Line-Mid" and "X-LPV" to short
 * lowercase strings.
 */
package unnamed;

import java.util.HashMap;

final class TimelineAuthHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    TimelineAuthHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-Line-ChannelToken", "x-lct");
        put("X-Line-Mid", "x-lm");
        put("X-LPV", "x-lpv");
    }
}
