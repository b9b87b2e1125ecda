/*
 * Header map for the SCRAP endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class ScrapHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    ScrapHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
