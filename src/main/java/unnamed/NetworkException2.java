package unnamed;

/**
 * Checked network failure; Request.shouldRetry treats it as retryable.
 */
public final class NetworkException2 extends LegyException {

	private static final long serialVersionUID = 1;

	public NetworkException2() {
		super();
	}

	public NetworkException2(String message, Throwable cause) {
		super(message, cause);
	}

	public NetworkException2(String message) {
		super(message);
	}
}
