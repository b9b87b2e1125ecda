/*
 * Base descriptor holding a type byte and a required flag. nullable is always false and label is
 * always null in both constructors.
 */
package unnamed;

import java.io.Serializable;

/**
 * Base class for type descriptors.
 *
 */
public class TypeDescriptor implements Serializable {

    public final byte type;
    private final boolean nullable;
    private final String label;
    private final boolean required;

    public TypeDescriptor(final byte ttype, final boolean isRequired) {
        type = ttype;
        nullable = false;
        label = null;
        required = isRequired;
    }

    /**
     * Delegates with required set to false.
     */
    public TypeDescriptor(final byte ttype) {
        this(ttype, false);
    }
}
