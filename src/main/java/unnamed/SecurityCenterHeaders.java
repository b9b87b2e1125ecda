/*
 * Header map for the SECURITY_CENTER endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class SecurityCenterHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    SecurityCenterHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
