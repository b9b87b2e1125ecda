package jp.quatenex.amp.android.core;

import android.util.Log;

/**
 * Java-side log lines of the audio driver and the video views, written to the Android log (unlike
 * AmpKitLog, which goes through the native logger).
 */
public final class AmpLog {

	private AmpLog() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
