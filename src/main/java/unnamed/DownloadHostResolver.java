package unnamed;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * The downloader's host name lookup over a HostNameResolver. The host name that a download's URL
 * named before its address took its place is kept per thread (setCurrentHost), for the TLS
 * handshake and the Host header of that request.
 */
public final class DownloadHostResolver {
	private static final ThreadLocal<String> currentHost = new ThreadLocal<String>();

	private final HostNameResolver resolver;

	public DownloadHostResolver(HostNameResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Returns null when the name can't be resolved, so the URL keeps its host name.
	 */
	public final InetAddress resolve(String host) {
		try {
			return resolver.resolve(host);
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean isUsable(DownloadHostResolver resolver) {
		return resolver != null && resolver.resolver != null;
	}

	public static void setCurrentHost(String host) {
		currentHost.set(host);
	}

	public static String getCurrentHost() {
		return currentHost.get();
	}
}
