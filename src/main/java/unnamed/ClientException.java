/*
 * Unchecked exception with the four usual constructors; ServerException extends it to carry an
 * error code.
 */
package unnamed;

public class ClientException extends RuntimeException {
    private static final long serialVersionUID = 5132279857966195981L;

    public ClientException() {
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
