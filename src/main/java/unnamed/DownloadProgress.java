/*
 * Progress that FileDownloader reports to listeners: getSize is the total bytes and
 * getLastModified is the bytes downloaded.
 */
package unnamed;

public final class DownloadProgress implements EntryStats {
	volatile long totalBytes;
	volatile long downloadedBytes;

	@Override
	public final long getSize() {
		return totalBytes;
	}

	@Override
	public final long getLastModified() {
		return downloadedBytes;
	}
}
