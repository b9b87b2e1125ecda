/*
 * Maps every ProxyType to a header-name map for TALK notifications. NOTIFY_BACKGROUND and
 * LONG_POLLING share one background map, PAY gets its own copy of the default map plus one name,
 * and every other type shares the default map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class NotifyHeaderMap extends HashMap {
    final ServiceHeaders serviceHeaders;

    NotifyHeaderMap(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        Map notifyBackgroundHeaders = new NotifyBackgroundHeaders(this);
        put(ProxyType.NOTIFY_BACKGROUND, notifyBackgroundHeaders);
        put(ProxyType.LONG_POLLING, notifyBackgroundHeaders);
        Map defaultNotifyHeaders = new DefaultNotifyHeaders(this);
        put(ProxyType.PAY, new PayNotifyHeaders(this, defaultNotifyHeaders));
        // The containsKey test keeps the three assignments above from being replaced.
        for (ProxyType proxyType : ProxyType.values()) {
            if (!containsKey(proxyType)) {
                put(proxyType, defaultNotifyHeaders);
            }
        }
    }
}
