/*
 * Header map for the KEEP endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class KeepHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    KeepHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
