/*
 * Header map for the PUBLIC_LINE_CMS endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class PublicLineCmsHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    PublicLineCmsHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
