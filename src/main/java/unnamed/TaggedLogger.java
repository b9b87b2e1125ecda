/*
 * Writes to the Android log under a fixed tag. A message is written only if both the static global
 * level and this logger's level allow its level. Each call passes the message, an optional
 * Throwable and a flag that asks for the caller's file, line and method to be prefixed. Format
 * strings use MessageFormat, and a formatting failure is turned into a marker message rather than
 * thrown.
 */
package unnamed;

import android.util.Log;

import java.text.MessageFormat;

public final class TaggedLogger {

	protected static volatile int globalLevel;
	
	protected final String tag;
	protected int level;
	
	public TaggedLogger(final String tag) {
		if (tag == null) {
			throw new NullPointerException("tag is null.");
		}
		// Tags longer than 23 characters are rejected.
		if (23 < tag.length()) {
			throw new IllegalArgumentException("tag's length is over 23. : " + tag);
		}
		this.tag = tag;
		// Level 0 disables this logger until setLevel is called.
		this.level = 0;
	}

	/* debug */
	
	public final void debugWithLocation(final Object message, final Throwable error) {
		if (this.isLoggable(LogLevel.DEBUG)) {
			this.log(LogLevel.DEBUG, message, error, true);
		}
	}
	
	public final void debug(final Object message, final Throwable error) {
		if (this.isLoggable(LogLevel.DEBUG)) {
			this.log(LogLevel.DEBUG, message, error, false);
		}
	}

	/* information */
	
	public final void infoWithLocation(final Object message, final Throwable error) {
		if (this.isLoggable(LogLevel.INFO)) {
			this.log(LogLevel.INFO, message, error, true);
		}
	}
	
	public final void info(final Throwable error, final String format, final Object... arguments) {
		if (this.isLoggable(LogLevel.INFO)) {
			this.log(LogLevel.INFO, TaggedLogger.format(format, arguments), error, false);
		}
	}
	
	/* check loggable */
	
	public final boolean isLoggable(final int level) {
		// Both levels must be nonzero and no higher than the requested one; for example global 2,
		// instance 3 allows request 3 (1 <= 2, 2 <= 2) but not request 2 (2 <= 1 fails).
		int requestLevel = level - 1;
		// globalLevel starts at 0, which disables every logger until it is set.
		return TaggedLogger.globalLevel != 0
				&& TaggedLogger.globalLevel - 1 <= requestLevel
				&& this.level != 0
				&& this.level - 1 <= requestLevel;
	}

	/* verbose */
	
	public final void verboseWithLocation(final Object message) {
		if (this.isLoggable(LogLevel.VERBOSE)) {
			this.log(LogLevel.VERBOSE, message, null, true);
		}
	}
	
	public final void verbose(final String format, final Object... arguments) {
		this.verboseWithError(null, format, arguments);
	}
	
	public final void verboseWithError(final Throwable error, final String format, final Object... arguments) {
		if (this.isLoggable(LogLevel.VERBOSE)) {
			this.log(LogLevel.VERBOSE, TaggedLogger.format(format, arguments), error, false);
		}
	}

	public final void verboseNoLocation(final Object message) {
		if (this.isLoggable(LogLevel.VERBOSE)) {
			this.log(LogLevel.VERBOSE, message, null, false);
		}
	}
	
	/* warn */
	
	public final void warnWithLocation(final String format, final Object... arguments) {
		if (this.isLoggable(LogLevel.WARN)) {
			this.log(LogLevel.WARN, TaggedLogger.format(format, arguments), null, true);
		}
	}
	
	/* private */
	
	private static String format(final String format, final Object... arguments) {
		String body;
		// A null format logs the text "null", and null arguments pass the format through
		// unchanged; for example, "{0} items" with 3 gives "3 items".
		if (format == null) {
			body = "null";
		} else {
			if (arguments == null) {
				body = format;
			} else {
				try {
					body = MessageFormat.format(format, arguments);
				} catch (Exception e) {
					// The exception and the raw format are embedded in the message so the call
					// still logs something.
					body = ("*** (formatting fail : " + e.toString() + ") \"" + format + "\" ***");
				}
			}
		}
		return body;
	}
	
	private void log(final int level, final Object message, final Throwable error, final boolean needsLocation) {
		Throwable e = error;
		// A Throwable passed as the message also gets its stack trace appended.
		if(e == null && (message instanceof Throwable)) {
			e = (Throwable) message;
		}
		StringBuilder buf = StringBuilderPool.getInstance().obtain();
		if(needsLocation) {
			String location;
			StackTraceElement element = null;
			// Frame 2 onward skips the stack-walking frames, and the loop then skips any frames
			// belonging to this logger to reach the caller.
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			if(elements != null) {
				String className = this.getClass().getName();
				// first frame outside this logger
				for(int i = 2; i < elements.length; ++i) {
					if(!className.equals(elements[i].getClassName())) {
						element = elements[i];
						break;
					}
				}
			}
			if(element != null) {
				// A second pooled builder is needed because buf is still held.
				StringBuilder locBuf = StringBuilderPool.getInstance().obtain();
				// The prefix looks like "(File.java:line) at Class.method".
				locBuf.append('(')
					.append(element.getFileName())
					.append(':')
					.append(element.getLineNumber())
					.append(')')
					.append(" at ")
					.append(element.getClassName())
					.append('.')
					.append(element.getMethodName())
					;
				location = locBuf.toString();
				StringBuilderPool.getInstance().recycle(locBuf);
			} else {
				// An empty location still gets the newline, so the message starts on its own line.
				location = "";
			}
			buf.append(location).append('\n');
		}
		buf.append(message == null ? "null" : message.toString());
		if (e != null) {
			buf.append('\n').append(Log.getStackTraceString(e));
		}
		String text = buf.toString();
		StringBuilderPool.getInstance().recycle(buf);
		int logLevel;
		// Levels are mapped to Android priorities, and any unrecognised value falls back to
		// VERBOSE.
		if (level == LogLevel.DEBUG) {
			logLevel = Log.DEBUG;
		} else if (level == LogLevel.INFO) {
			logLevel = Log.INFO;
		} else if (level == LogLevel.WARN) {
			logLevel = Log.WARN;
		} else if (level == LogLevel.ERROR) {
			logLevel = Log.ERROR;
		} else if (level == LogLevel.ASSERT) {
			logLevel = Log.ASSERT;
		} else {
			logLevel = Log.VERBOSE;
		}
		Log.println(logLevel, this.tag, text);
	}

	public final void setLevel(final int level) {
		this.level = level;
	}
	
}
