package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * A successful download response whose body reads unzipped when the server sent it
 * gzip-encoded; other responses are returned as they are.
 */
public final class ResponseReader {
	private ResponseReader() {
	}

	public static HttpResponse wrap(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity != null ? entity.getContentEncoding() : null;
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			response.setEntity(new HttpEntityWrapper(entity) {
				@Override
				public InputStream getContent() throws IOException {
					return new GZIPInputStream(wrappedEntity.getContent());
				}

				@Override
				public long getContentLength() {
					return -1;
				}
			});
		}
		return response;
	}
}
