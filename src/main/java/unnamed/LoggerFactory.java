package unnamed;

/**
 * The file cache and downloader's one logger, tag "toybox"; it stays silent until a level is set.
 */
public final class LoggerFactory {
	private static final TaggedLogger logger = new TaggedLogger("toybox");

	private LoggerFactory() {
	}

	public static TaggedLogger getLogger() {
		return logger;
	}
}
