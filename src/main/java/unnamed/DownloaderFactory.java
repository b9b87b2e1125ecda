/*
 * Builds a Downloader for a url, key and progress listener.
 */
package unnamed;

public interface DownloaderFactory {

	Downloader create(String url, Object key, EntryVisitor listener);
}
