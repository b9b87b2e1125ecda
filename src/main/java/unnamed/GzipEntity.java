/*
 * Wraps an HTTP entity whose body is gzip-compressed and hands out a decompressing stream over it.
 * getContent builds the GZIPInputStream on its first call and returns that same stream afterwards.
 * consumeContent closes that stream, if one was built, before consuming the wrapped entity.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * gzip으로 압축된 entity를 읽을 때 압축을 푸는 entity wrapper.
 */
public final class GzipEntity extends HttpEntityWrapper {

	private volatile GZIPInputStream gzipStream;

	public GzipEntity(HttpEntity orig) {
		super(orig);
	}

	@Override
	public final void consumeContent() throws IOException {
		GZIPInputStream stream = gzipStream;
		if(stream != null) {
			try {
				stream.close();
			} catch(Exception e) {
				AppLogger.LOG.verbose(e);
			}
		}
		// Still runs when closing the gzip stream fails, because that exception is only logged.
		wrappedEntity.consumeContent();
	}

	@Override
	public final InputStream getContent() throws IOException {
		// Returning the existing stream matters, since a new GZIPInputStream would try to read the
		// gzip header again from a body already partly consumed.
		if (gzipStream != null) {
			return this.gzipStream;
		}

		InputStream wrapped = this.wrappedEntity.getContent();
		this.gzipStream = new GZIPInputStream(wrapped);
		return gzipStream;
	}

	@Override
	public final long getContentLength() {
		// length of ungzipped content is not known
		return -1;
	}
}
