package unnamed;

public final class CacheSettings {

	/**
	 * 캐시 유지 시간. (기본 60)
	 */
	private static long cacheSeconds = 60L;

	/**
	 * @return 캐시 유지 시간
	 */
	public static long getCacheSeconds() {
		// The default is 60 seconds.
		return cacheSeconds;
	}

	/**
	 * @param cacheSeconds 캐시 유지 시간
	 */
	public static void setCacheSeconds( final long cacheSeconds ) {
		CacheSettings.cacheSeconds = cacheSeconds;
	}
}
