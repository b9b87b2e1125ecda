/*
 * Fetches a URL synchronously into a file cache whose directory is "line" plus the given name.
 * PlainImageCacheConfig sets the request and storage rules for that cache. The file is returned,
 * or null when fetching fails.
 */
package unnamed;

import java.io.File;
import java.util.Map;

/**
 * simple class to fetch web file.
 * 
 *
 */
public final class FileCacheFetcher {
	/**
	 * Holds the latest request; each fetch call replaces it.
	 */
	private FileRequest result;
	private CachedFileRequestFactory fetcher;
	
	public FileCacheFetcher(String dir) {
        String cacheDirectory = "line" + File.separatorChar + dir;
        
        PlainImageCacheConfig plainImageCacheConfig = new PlainImageCacheConfig();
        
        this.fetcher = new CachedFileRequestFactory(cacheDirectory, CacheStorage.getDefault(), plainImageCacheConfig);
    }
	
	public final File fetch(final String url, final Map options, final EntryVisitor callback) {
		result = fetcher.createFileRequest(url, options, callback);
		File file = null;
		try {
			// Any exception or OutOfMemoryError is printed and swallowed, so the method returns
			// null instead of throwing.
			file = (File) result.fetch();
		} catch(OutOfMemoryError ome) {
			ome.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
