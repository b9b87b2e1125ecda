package unnamed;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.conn.scheme.HostNameResolver;

/**
 * Name lookup of the chat's image caches: the platform's own (InetAddress), which is what
 * getDefault hands to the caches' downloaders.
 */
public final class CacheStorage implements HostNameResolver {
	private static final CacheStorage DEFAULT = new CacheStorage();

	public static CacheStorage getDefault() {
		return DEFAULT;
	}

	@Override
	public final InetAddress resolve(String hostname) throws IOException {
		return InetAddress.getByName(hostname);
	}
}
