/*
 * Header map for the GROUP_NOTE endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class GroupNoteHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    GroupNoteHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
