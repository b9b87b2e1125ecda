/*
 * Header map for the CDN_SHOP endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class CdnShopHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    CdnShopHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
