package unnamed;

import java.util.HashMap;

/**
 * Only X-LPV is mapped for this endpoint.
 */
final class ConferenceHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    ConferenceHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
