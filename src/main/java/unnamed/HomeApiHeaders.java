/*
 * Header map for HOMEAPI mapping "X-Line-ChannelToken", "X-Line-Mid" and "X-LPV" to short
 * lowercase strings.
 */
package unnamed;

import java.util.HashMap;

final class HomeApiHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    HomeApiHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-Line-ChannelToken", "x-lct");
        put("X-Line-Mid", "x-lm");
        put("X-LPV", "x-lpv");
    }
}
