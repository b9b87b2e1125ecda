/*
 * Header map for the ALBUM endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class AlbumHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    AlbumHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
