/*
 * Unchecked exception with two guards: checkNotNull throws it for a null argument and checkTrue
 * for a false condition, each without a message.
 */
package unnamed;

public final class NativeBridge extends RuntimeException {
    private static final long serialVersionUID = 3981783931694393096L;

    public NativeBridge() {
    }

    public NativeBridge(String message) {
        super(message);
    }

    public NativeBridge(Throwable cause) {
        super(cause);
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NativeBridge();
        }
    }

    public static void checkTrue(boolean expr) {
        if (!expr) {
            throw new NativeBridge();
        }
    }
}
