/*
 * Header map for the MUSIC endpoint, mapping "X-LCT" and "X-LPV" to their lowercase strings.
 */
package unnamed;

import java.util.HashMap;

final class MusicHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    MusicHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LCT", "x-lct");
        put("X-LPV", "x-lpv");
    }
}
