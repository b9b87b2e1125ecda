/*
 * Header map for the PUBLIC_LINE_MYHOME endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class PublicLineMyHomeHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    PublicLineMyHomeHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
