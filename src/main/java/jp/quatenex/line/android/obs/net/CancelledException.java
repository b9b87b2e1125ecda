/*
 * Checked exception thrown by StreamUtils when a CancelChecker reports cancellation during a copy.
 */
package jp.quatenex.line.android.obs.net;

public final class CancelledException extends Exception {
    private static final long serialVersionUID = 1;

    public CancelledException() {
    }

    public CancelledException(String msg) {
        super(msg);
    }
}
