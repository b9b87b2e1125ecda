package unnamed;

/**
 * A generic class for general exceptions thrown by Thrift
 *
 */
public class ThriftException extends org.apache.thrift.TException {

    private static final long serialVersionUID = 1L;

    /**
     * Checked base type for the Thrift errors in this package.
     */
    public ThriftException() {
        super();
    }

    public ThriftException(final String message) {
        super(message);
    }

    public ThriftException(final Throwable cause) {
        super(cause);
    }
}
