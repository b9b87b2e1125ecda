/*
 * Checked exception that SocketConnection throws from executeCancellable, which it does not
 * support.
 */
package jp.quatenex.line.android.obs.net;

public final class RequestException extends Exception {
    private static final long serialVersionUID = 1;
}
