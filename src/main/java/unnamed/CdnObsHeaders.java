/*
 * Header map for the CDN_OBS endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class CdnObsHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    CdnObsHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
