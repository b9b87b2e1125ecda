/*
 * Header map for the AD_STATS endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class AdStatsHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    AdStatsHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
