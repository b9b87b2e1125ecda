package unnamed;

import java.io.File;

/**
 * Options of a chat cache whose downloads are decoded into bitmaps (the chat's thumbnails and images), in the
 * names the chat's configs override: the cache folder and file name of an entry, the HTTP
 * executor of an API, and the removal of an entry; the cache reads them through its own option
 * names.
 */
public abstract class BitmapCacheConfig extends ImageResponseHandler {
	public boolean cacheEnabled = true;
	public boolean writeToFile = true;
	public boolean keepMemory = false;

	/**
	 * Each entry is a file of its own, in the folder and under the name that its options give
	 * (getCacheFolder, getCacheFileName), not in one shared cache folder.
	 */
	protected BitmapCacheConfig() {
		useDirectory = false;
	}

	public HttpExecutor createExecutor(String apiName, HttpExecutor defaultExecutor) {
		return defaultExecutor;
	}

	/**
	 * Null means the cache's default folder.
	 */
	public File getCacheFolder(String location, Object options) {
		return super.getFile(location, options);
	}

	/**
	 * Null or empty means the cache's default file name.
	 */
	public String getCacheFileName(String location, Object options) {
		return super.getFileName(location, options);
	}

	public void removeEntry(String pathOrUrl) {
	}

	@Override
	public final File getFile(String url, Object param) {
		return getCacheFolder(url, param);
	}

	@Override
	public final String getFileName(String url, Object param) {
		return getCacheFileName(url, param);
	}

	@Override
	public final HttpExecutor wrapHttpClient(String url, HttpExecutor httpClient) {
		return createExecutor(url, httpClient);
	}
}
