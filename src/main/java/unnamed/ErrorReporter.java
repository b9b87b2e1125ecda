package unnamed;

import android.util.Log;

/**
 * Reports an error that the user doesn't see: the exception with where it happened (screen and
 * method) and what it was about, to the log.
 */
public final class ErrorReporter {
	private ErrorReporter() {
	}

	public static void report(Exception error, String screen, String detail, String method) {
		Log.e(screen, method + ": " + detail, error);
	}
}
