/*
 * Describes a map type by its key and value descriptors, using type code 13.
 */
package unnamed;

/**
 * Map type descriptor.
 *
 */
public final class MapTypeDescriptor extends TypeDescriptor {

    public final TypeDescriptor keyType;
    public final TypeDescriptor valueType;

    public MapTypeDescriptor(final TypeDescriptor keyDescriptor, final TypeDescriptor valueDescriptor) {
        super((byte) 13);
        keyType = keyDescriptor;
        valueType = valueDescriptor;
    }

}
