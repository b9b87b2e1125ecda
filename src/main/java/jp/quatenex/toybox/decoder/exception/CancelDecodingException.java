/*
 * Checked exception whose fixed message reports that decoding was canceled.
 */
package jp.quatenex.toybox.decoder.exception;

public class CancelDecodingException extends Exception {
	private static final long serialVersionUID = 15192510109L;

	public CancelDecodingException() {
		super("Decoding canceled.");
	}
}
