/*
 * Header map for the CDN_PROFILE endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class CdnProfileHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    CdnProfileHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
