package com.nhncorp.nelo2.android;

/**
 * Checked error of the NELO2 client: bad settings, a missing sender or a failed send.
 */
public class NeloException extends Exception {
	private static final long serialVersionUID = 1L;

	public NeloException(String message) {
		super(message);
	}

	public NeloException(String title, String message) {
		super(title + message);
	}
}
