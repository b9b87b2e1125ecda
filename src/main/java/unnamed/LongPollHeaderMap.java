/*
 * Maps every ProxyType to one LongPollDefaultHeaders instance built in the constructor, so a
 * change to that map shows up for every proxy type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class LongPollHeaderMap extends HashMap {
    final ServiceHeaders serviceHeaders;

    LongPollHeaderMap(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        Map longPollDefaultHeaders = new LongPollDefaultHeaders(this);
        for (ProxyType proxyType : ProxyType.values()) {
            if (!containsKey(proxyType)) {
                put(proxyType, longPollDefaultHeaders);
            }
        }
    }
}
