/*
 * Fetches a url as a stream, closed through closeStream, or straight into a file.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public interface Downloader extends Cancellable {

	InputStream openStream();

	void downloadTo(File file);

	void closeStream(InputStream is);

	long getContentLength();
}
