package unnamed;

/**
 * A response body ended before its declared length.
 */
public final class TruncatedResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    public TruncatedResponseException() {
    }

    public TruncatedResponseException(String description) {
        super(description);
    }
}
