/*
 * Delegates every socket operation to the library's default SSLSocketFactory. The one difference
 * is in layering SSL over an existing socket: before the delegate does that, the requested host
 * name is written through reflection into the socket's InetAddress.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * 소켓의 InetAddress에 HOST NAME을 설정한 뒤 SSL 소켓을 만드는 HTTP SocketFactory class
 */
public final class HostNameSocketFactory implements LayeredSocketFactory {
	protected final SSLSocketFactory sslFactory;

	public HostNameSocketFactory() {
		this.sslFactory = SSLSocketFactory.getSocketFactory();
	}

	@Override
	public final Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		return sslFactory.connectSocket(socket, host, port, localAddress, localPort, params);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslFactory.createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		try {
			// The private hostName field of InetAddress is overwritten with the host the caller
			// asked for. Any failure here, such as a missing field or refused access, is
			// swallowed, and the SSL socket is still created from the unchanged address.
			Field hostName_ = InetAddress.class.getDeclaredField("hostName");
			hostName_.setAccessible(true);
			hostName_.set(socket.getInetAddress(), host);
		} catch(Exception e) {
			// 실패해도 무시
		}
		return sslFactory.createSocket(socket, host, port, autoClose);
	}

	@Override
	public final boolean isSecure(Socket socket) {
		return sslFactory.isSecure(socket);
	}
}
