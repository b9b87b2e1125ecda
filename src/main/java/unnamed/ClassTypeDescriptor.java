/*
 * Type descriptor that carries a Java Class, built with type code 16.
 */
package unnamed;

/**
 * Class type descriptor.
 *
 */
public final class ClassTypeDescriptor extends TypeDescriptor {

    public final Class classType;

    public ClassTypeDescriptor(final Class cls) {
        super((byte) 16);
        classType = cls;
    }

}
