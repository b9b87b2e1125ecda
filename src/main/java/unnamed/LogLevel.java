package unnamed;

/**
 * Levels of a TaggedLogger, lowest first; 0 (not a level) turns a logger off.
 */
public final class LogLevel {
	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	public static final int ASSERT = 6;

	private LogLevel() {
	}
}
