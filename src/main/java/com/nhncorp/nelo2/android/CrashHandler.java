package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

/**
 * Reports an uncaught exception to NELO2, then hands it to the handler that was installed before.
 * In SLIENT mode nothing is shown to the user.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final NeloTransport sender;
	private final Application application;
	private final SilentMode silentMode;
	private final boolean debug;
	private final Thread.UncaughtExceptionHandler previous;
	private boolean active;

	public CrashHandler(NeloTransport sender, Application application, SilentMode silentMode, boolean debug) {
		this.sender = sender;
		this.application = application;
		this.silentMode = silentMode;
		this.debug = debug;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.active = true;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			if (debug) {
				Log.d("[NELO2-LOGCAT] CrashHandler", "uncaught exception in " + thread.getName());
			}
			NeloLog.sendCrash(new BrokenInfo(throwable), "CrashReport", Log.getStackTraceString(throwable), null);
			// Gives the send thread a moment to deliver (or save) the report before the process ends.
			EventQueue queue = NeloLog.getEventQueue();
			for (int i = 0; queue != null && !queue.isEmpty() && i < 30; i++) {
				Thread.sleep(100);
			}
		} catch (Throwable t) {
			Log.e("[NELO2-LOGCAT] CrashHandler", "crash report failed : " + t);
		}
		active = false;
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
