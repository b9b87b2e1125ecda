/*
 * Header map for the NOTE endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class NoteHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    NoteHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
