/*
 * Header map for the AD_SHOWCASE endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class AdShowcaseHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    AdShowcaseHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
