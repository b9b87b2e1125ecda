/*
 * LegyException subtype that Request.shouldRetry counts among retryable causes.
 */
package unnamed;

public final class RetryableException extends LegyException {

	private static final long serialVersionUID = 1;

	public RetryableException() {
		super();
	}

	public RetryableException(String message) {
		super(message);
	}
}
