/*
 * Unchecked exception that is either bare or wraps an underlying cause.
 */
package unnamed;

public final class NetworkException extends RuntimeException {
    private static final long serialVersionUID = 9104455135040652100L;

    public NetworkException() {
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
