/*
 * Header map for the VOIP_LOG endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class VoipLogHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    VoipLogHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
