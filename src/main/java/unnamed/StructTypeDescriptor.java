/*
 * Type descriptor that carries a struct's Class, using type code 12.
 */
package unnamed;

/**
 * Struct type descriptor.
 *
 */
public final class StructTypeDescriptor extends TypeDescriptor {

    public final Class structClass;

    public StructTypeDescriptor(final Class cls) {
        super((byte) 12);
        structClass = cls;
    }

}
