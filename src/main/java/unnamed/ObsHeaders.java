/*
 * Header map for the OBS endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class ObsHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    ObsHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
