/*
 * Header map for the TRACKING_SDK endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class TrackingSdkHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    TrackingSdkHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
