package unnamed;

import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Small HTTP helpers of the downloader: ending a request or a response, and telling an address
 * from a host name.
 */
public final class HttpUtils {
	private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

	private HttpUtils() {
	}

	public static void abort(HttpUriRequest request) {
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * Reads what is left of the response's body, so its connection can be used again.
	 */
	public static void consumeQuietly(HttpResponse response) {
		HttpEntity entity = response != null ? response.getEntity() : null;
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (Exception e) {
			}
		}
	}

	public static void release(HttpResponse response) {
		consumeQuietly(response);
	}

	/**
	 * True for an IPv4 address or an IPv6 literal (which holds colons).
	 */
	public static boolean isIpAddress(String host) {
		return host != null && (IPV4.matcher(host).matches() || host.indexOf(':') >= 0);
	}
}
