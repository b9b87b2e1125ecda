package jp.quatenex.toybox.drawablefactory;

/**
 * Reported to the drawables waiting on a cache entry whose load was cancelled.
 */
public class CancelException extends Exception {

	private static final long serialVersionUID = 1L;

	public CancelException() {
		super("Loading canceled.");
	}
}
