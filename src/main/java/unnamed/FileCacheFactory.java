/*
 * Turns one CacheOption into the matching cache, downloader and HTTP client wrapper, so all three
 * follow the same settings.
 */
package unnamed;

public final class FileCacheFactory {

	public final CacheOption option;

	public FileCacheFactory(CacheOption option) {
		// Null is rejected up front because every method reads the option.
		if (option == null) {
			throw new IllegalArgumentException("option is null.");
		}
		this.option = option;
	}
	
	public final FileCache2 createCache(String dirPath) {
		// useDirectory chooses ConfigurableDirCache, which uses the option's GC policy, or
		// ConfigurableFileCache.
		FileCache2 cache = option.useDirectory ? new ConfigurableDirCache(dirPath, option) : new ConfigurableFileCache(dirPath, option);
		return cache;
	}

	public final Downloader createDownloader(String url, Object param, EntryVisitor visitor, HttpExecutor httpClient, DownloadHostResolver resolver) {
		OptionDownloader downloader = new OptionDownloader(url, param, visitor, option);
		downloader.setHttpClient(httpClient);
		downloader.setResolver(resolver);
		return downloader;
	}

	public final HttpExecutor wrapHttpClient(String url, HttpExecutor httpClient) {
		return option.wrapHttpClient(url, httpClient);
	}
}
