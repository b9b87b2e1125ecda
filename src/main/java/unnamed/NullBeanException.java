/*
 * Thrown by ServiceLocatorHolder.getBean for a missing bean. checkNotNull adds the message "bean
 * is null"; the public constructor adds none.
 */
package unnamed;

public final class NullBeanException extends ServiceLocatorException {
    private static final long serialVersionUID = -1121945939669294535L;

    public NullBeanException() {
    }

    private NullBeanException(String msg) {
        super(msg);
    }

    public static void checkNotNull(Object arg) {
        if (arg == null) {
            throw new NullBeanException("bean is null");
        }
    }
}
