/*
 * Header map for the OBS_API endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class ObsApiHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    ObsApiHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
