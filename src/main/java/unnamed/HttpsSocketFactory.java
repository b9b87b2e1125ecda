package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * The downloader's https sockets: the platform's TLS sockets, checked against the host name that
 * the download's URL named (DownloadHostResolver's current host) when its resolver put an address in the
 * URL.
 */
public final class HttpsSocketFactory implements LayeredSocketFactory {
	private final SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();
	private final DownloadHostResolver resolver;

	private HttpsSocketFactory(DownloadHostResolver resolver) {
		this.resolver = resolver;
	}

	public static HttpsSocketFactory getInstance(DownloadHostResolver resolver) {
		return new HttpsSocketFactory(resolver);
	}

	private String hostName(String host) {
		String named = DownloadHostResolver.isUsable(resolver) ? DownloadHostResolver.getCurrentHost() : null;
		return named != null ? named : host;
	}

	@Override
	public final Socket createSocket() throws IOException {
		return new Socket();
	}

	@Override
	public final Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		Socket plain = sock != null ? sock : new Socket();
		plain = org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory().connectSocket(plain, host, port, localAddress, localPort, params);
		return createSocket(plain, host, port, true);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return delegate.createSocket(socket, hostName(host), port, autoClose);
	}

	@Override
	public final boolean isSecure(Socket sock) {
		return true;
	}
}
