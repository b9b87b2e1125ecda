package com.nhncorp.nelo2.android.errorreport;

/**
 * What a crash report carries about the crash.
 */
public class BrokenInfo {
	public Throwable throwable;

	public BrokenInfo(Throwable throwable) {
		this.throwable = throwable;
	}
}
