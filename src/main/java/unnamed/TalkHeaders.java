/*
 * Header map for TALK mapping "X-Line-Access", "X-Line-Application" and "X-LPV" to "x-lt", "x-la"
 * and "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class TalkHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    TalkHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-Line-Access", "x-lt");
        put("X-Line-Application", "x-la");
        put("X-LPV", "x-lpv");
    }
}
