/*
 * Header map for the CDN_PRIVATE endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class CdnPrivateHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    CdnPrivateHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
