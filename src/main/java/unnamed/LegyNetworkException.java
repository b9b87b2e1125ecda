/*
 * Network failure thrown by AbstractConnection.writeObject. Request.shouldRetry counts it as
 * retryable, and the cause constructor wraps other write failures.
 */
package unnamed;

public final class LegyNetworkException extends LegyException {

	private static final long serialVersionUID = 1;

	public LegyNetworkException() {
		super();
	}

	public LegyNetworkException(String message, Throwable cause) {
		super(message, cause);
	}

	public LegyNetworkException(String message) {
		super(message);
	}
}
