package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Gives each download request the Host header of the name its URL named, when the downloader's
 * resolver put an address in the URL in its place (DownloadHostResolver's current host) and the request
 * doesn't carry one yet.
 */
public final class DefaultRequestInterceptor implements HttpRequestInterceptor {
	private static final DefaultRequestInterceptor INSTANCE = new DefaultRequestInterceptor();

	public static DefaultRequestInterceptor getInstance() {
		return INSTANCE;
	}

	@Override
	public final void process(HttpRequest request, HttpContext context) {
		String host = DownloadHostResolver.getCurrentHost();
		if (host != null && !request.containsHeader("Host")) {
			request.addHeader("Host", host);
		}
	}
}
