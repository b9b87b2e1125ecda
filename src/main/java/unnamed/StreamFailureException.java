package unnamed;

/**
 * Copying a response body failed.
 */
public final class StreamFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public StreamFailureException() {
    }

    public StreamFailureException(String description) {
        super(description);
    }
}
