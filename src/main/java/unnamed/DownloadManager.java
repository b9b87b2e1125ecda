/*
 * Creates downloads from a url, key and listener, and tracks them.
 */
package unnamed;

import java.io.IOException;

public interface DownloadManager {

	Download createDownload(String url, Object key, EntryVisitor listener);

	void addDownload(Download download);

	void removeDownload(Download download) throws IOException;
}
