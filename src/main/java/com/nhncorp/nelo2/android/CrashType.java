package com.nhncorp.nelo2.android;

/**
 * Log levels, lowest first. A log is sent when its level is at least the configured one.
 */
public enum CrashType {
	DEBUG(0),
	INFO(1),
	WARN(2),
	ERROR(3),
	FATAL(4);

	private final int level;

	private CrashType(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
