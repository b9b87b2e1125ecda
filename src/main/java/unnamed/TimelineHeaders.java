/*
 * Header map for TIMELINE mapping "X-Line-ChannelToken", "X-Line-Mid" and "X-LPV" to short
 * lowercase strings.
 */
package unnamed;

import java.util.HashMap;

final class TimelineHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    TimelineHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-Line-ChannelToken", "x-lct");
        put("X-Line-Mid", "x-lm");
        put("X-LPV", "x-lpv");
    }
}
