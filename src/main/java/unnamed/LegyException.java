/*
 * Checked exception for this package, with constructors for no details, a message alone, or a
 * message with its cause.
 */
package unnamed;

public class LegyException extends Exception {
    private static final long serialVersionUID = 1;

    public LegyException() {
    }

    public LegyException(String message, Throwable cause) {
        super(message, cause);
    }

    public LegyException(String message) {
        super(message);
    }
}
