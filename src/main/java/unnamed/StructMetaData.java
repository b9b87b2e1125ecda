/*
 * Holds a field's name, type byte and descriptor, plus a static map from struct class to its field
 * metadata map.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Meta-data.
 *
 */
public final class StructMetaData implements Serializable {

    /**
     * Static and shared by all callers; HashMap has no synchronization.
     */
    private static Map registry = new HashMap();

    public final String fieldName;
    public final byte fieldType;
    public final TypeDescriptor typeDescriptor;

    public StructMetaData(final String fname, final byte ttype, final TypeDescriptor reference) {
        fieldName = fname;
        fieldType = ttype;
        typeDescriptor = reference;
    }

    /**
     * Registering the same class again replaces its earlier map.
     */
    public static void register(final Class structClass, final Map metaDataMap) {
        registry.put(structClass, metaDataMap);
    }

}
