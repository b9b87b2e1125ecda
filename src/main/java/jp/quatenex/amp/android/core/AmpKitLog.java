/*
 * Sends Java log messages to the native logger under the tag AmpKitJava, at verbose or info level,
 * with the caller's tag in brackets.
 */
package jp.quatenex.amp.android.core;

import android.util.Log;

import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

public final class AmpKitLog {
	public static void verbose(String tag, String msg) {
		AmpJNIWrapper.ampKitLog(Log.VERBOSE, "AmpKitJava", 1, "[" + tag + "]"+msg);
	}
	
	public static void info(String tag, String msg) {
		AmpJNIWrapper.ampKitLog(Log.INFO, "AmpKitJava", 1, "[" + tag + "]"+msg);
	}
}
