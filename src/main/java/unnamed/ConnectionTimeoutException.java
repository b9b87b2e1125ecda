/*
 * LegyException subtype for connection timeouts, created with or without a message.
 */
package unnamed;

public final class ConnectionTimeoutException extends LegyException {

	private static final long serialVersionUID = 1;

	public ConnectionTimeoutException() {
		super();
	}

	public ConnectionTimeoutException(String message) {
		super(message);
	}
}
