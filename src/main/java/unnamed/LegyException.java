package unnamed;

/**
 * Checked base exception for this package.
 */
public class LegyException extends Exception {
    private static final long serialVersionUID = 1;

    public LegyException() {
    }

    public LegyException(String str, Throwable th) {
        super(str, th);
    }

    public LegyException(String str) {
        super(str);
    }
}
