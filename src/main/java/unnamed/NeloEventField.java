/*
 * Enumerates the event's eight wire fields, pairing each Thrift field id with the field name used
 * on the wire, in the same id order as NeloEvent's descriptors.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NeloEventField implements Serializable {
    PROJECT_NAME((short) 1, "projectName"),
    PROJECT_VERSION((short) 2, "projectVersion"),
    LOG_TYPE((short) 3, "logType"),
    LOG_SOURCE((short) 4, "logSource"),
    BODY((short) 5, "body"),
    SEND_TIME((short) 6, "sendTime"),
    HOST((short) 7, "host"),
    FIELDS((short) 8, "fields");

    /**
     * Filled in the static block below, keyed by each constant's wire name.
     */
    private static final Map byName = new HashMap();    

    private final short id;
    private final String name;

    static {
        for(NeloEventField field : EnumSet.allOf(NeloEventField.class)) {
            byName.put(field.name, field);
        }
    }    

    private NeloEventField(short id, String name) {
        this.id = id;
        this.name = name;
    }
}
