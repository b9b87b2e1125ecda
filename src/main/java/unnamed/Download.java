/*
 * A single download that can be started, cancelled, bound to a Downloader, and saved to a file or
 * from a stream.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public interface Download extends Cancellable {

	EntryVisitor getListener();

	InputStream getStream();

	Object getKey();

	File getFile();

	String getUrl();

	void start();

	void setDownloader(Downloader downloader);

	void saveTo(File file);

	void saveStream(InputStream is);

	long getLength();
}
