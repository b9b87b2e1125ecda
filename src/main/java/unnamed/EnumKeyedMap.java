/*
 * Read-only map wrapper whose values are looked up by a PayloadKey's name. The constructor copies
 * the given map, or starts empty on null, so later changes to the source do not show.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class EnumKeyedMap {

    private Map values;
    
    public EnumKeyedMap(Map values) {
        if (values == null) {
            this.values = new HashMap();
        } else {
            this.values = new HashMap(values);
        }
        
    }

    /**
     * Lookup uses key.name(), so entries must be stored under plain String keys. A null key throws
     * NullPointerException.
     */
    public final Object get(PayloadKey key) {
        return values.get(key.name());
    }
    
    /**
     * Produces one "key : value" line per entry, in HashMap order. Each key is cast to String.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Set keys = values.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            sb.append(key).append(" : ").append(values.get(key)).append("\n");
        }
        return sb.toString();
    }
    
}
