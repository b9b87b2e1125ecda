/*
 * Polled during stream copies; returning true makes the copy throw CancelledException.
 */
package jp.quatenex.line.android.obs.net;

public interface CancelChecker {
    boolean isCancelled();
}
