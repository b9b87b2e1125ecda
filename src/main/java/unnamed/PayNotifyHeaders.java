/*
 * Copies the given map at construction and adds "x-lpa", so later changes to the source map are
 * not seen here.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class PayNotifyHeaders extends HashMap {
    final NotifyHeaderMap notifyHeaderMap;

    PayNotifyHeaders(NotifyHeaderMap notifyHeaderMap, Map map) {
        super(map);
        this.notifyHeaderMap = notifyHeaderMap;
        put("x-lpa", null);
    }
}
