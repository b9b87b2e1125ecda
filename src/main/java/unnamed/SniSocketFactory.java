/*
 * Wraps the Apache HttpClient SSLSocketFactory as a LayeredSocketFactory, forwards every call to
 * it and installs SniHostnameVerifier on it. Before TLS is layered over an existing socket, the
 * target host name is written into that socket's InetAddress by reflection, so the address carries
 * the requested name when the delegate builds the TLS socket. Instances come only from create(),
 * because the constructor is private.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpParams;

/**
 * {@link org.apache.http.conn.ssl.SSLSocketFactory} に委譲する {@link LayeredSocketFactory} の実装。<br>
 * ソケットを作成する前に、{@link Socket} 上の {@link InetAddress} のホスト名を設定する。
 * 
 */
public final class SniSocketFactory implements LayeredSocketFactory {
    
    /** 独自の {@link X509HostnameVerifier} */
    private static final X509HostnameVerifier HOSTNAME_VERIFIER = new SniHostnameVerifier();
    
    private final SSLSocketFactory delegate;

    /**
     * コンストラクタ。インスタンスは {@link #create()} から生成する。
     */
    private SniSocketFactory() {
        this.delegate = SSLSocketFactory.getSocketFactory();
        // The verifier is set on the delegate once per instance, before any socket is created.
        this.delegate.setHostnameVerifier(HOSTNAME_VERIFIER);
    }

    @Override
    public Socket connectSocket(final Socket sock, final String host, final int port, final InetAddress localAddress,
                                final int localPort, final HttpParams params) throws IOException {
        return this.delegate.connectSocket(sock, host, port, localAddress, localPort, params);
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.delegate.createSocket();
    }

    @Override
    public boolean isSecure(final Socket sock) {
        return this.delegate.isSecure(sock);
    }

    /**
     * {@inheritDoc} <br>
     * <br>
     * 利用される {@link Socket} 上の {@link InetAddress} のホスト名をリフレクション経由で
     * セットする。失敗した場合はそのまま続行する。
     */
    @Override
    public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose)
            throws IOException {
        try {
            // Writes the private hostName field of InetAddress; any failure, such as a missing
            // field, denied access or a null address on an unconnected socket, is swallowed and
            // the socket is layered without it.
            final Field f = InetAddress.class.getDeclaredField("hostName");
            f.setAccessible(true);
            f.set(s.getInetAddress(), host);
        } catch (final Exception ex) {}
        
        return this.delegate.createSocket(s, host, port, autoClose);
    }

    /**
     * 新しいファクトリオブジェクトを返す。
     * 
     * @return ファクトリオブジェクト
     */
    public static LayeredSocketFactory create() {
        return new SniSocketFactory();
    }
}
