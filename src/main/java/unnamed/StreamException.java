package unnamed;

/**
 * A stream could not be read or written as a whole: the base of the size and truncation failures.
 */
public class StreamException extends Exception {
    private static final long serialVersionUID = 1L;

    public StreamException() {
    }

    public StreamException(String description) {
        super(description);
    }
}
