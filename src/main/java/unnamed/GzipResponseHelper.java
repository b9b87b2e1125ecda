package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Check an incoming http response to see if it contains a gzip entity.
 * If so, then replace the entity with a gzip decompressing version so
 * that the output of it will be decompressed on the fly.
 */
public final class GzipResponseHelper {

	public static HttpResponse wrapGzipEntity(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		// Only the entity's Content-Encoding header is checked, and a response without one is
		// returned unchanged.
		Header ceheader = entity.getContentEncoding();
		if (ceheader != null) {
			HeaderElement[] codecs = ceheader.getElements();
			boolean isUseGzip = false;
			for (int i = 0; i < codecs.length; i++) {
				// The name comparison ignores case, so "GZIP" also matches.
				if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
					isUseGzip = true;
					break;
				}
			}

            if (isUseGzip) {
            	response.setEntity(new GzipEntity(entity));
            }
		}

		return response;
	}
}
