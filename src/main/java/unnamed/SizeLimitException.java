package unnamed;

/**
 * Thrown when content does not fit: the declared length is over the limit or the cache storage
 * lacks the space for it.
 */
public final class SizeLimitException extends StreamException {
    private static final long serialVersionUID = 1L;

    public SizeLimitException() {
    }

    public SizeLimitException(String description) {
        super(description);
    }
}
