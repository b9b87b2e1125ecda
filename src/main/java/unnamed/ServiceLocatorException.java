package unnamed;

/**
 * The service locator has no object for a key (NullBeanException is the one it throws).
 */
public class ServiceLocatorException extends RuntimeException {
    public ServiceLocatorException() {
    }

    public ServiceLocatorException(String msg) {
        super(msg);
    }
}
