/*
 * Builds a javax.net.ssl SSLSocketFactory that connects to the address HostResolver returns for a
 * host, or to the host name when it returns null. Every socket it creates is checked against the
 * original host name before it is returned. verifyOrClose performs that check through
 * HostnameVerifierUtils and closes the socket on failure. Overloads that receive only an
 * InetAddress have no host name to check and always throw.
 */
package unnamed;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketFactories {

    public static SSLSocketFactory create() throws IOException {
        try {
            // 事前に解決した IP アドレスで接続する場合は、SSLSocket#getSession() の SSLSession を利用して
            // HostnameVerifier#verify() を実行するラッパを返す。
            final SSLSocketFactory innerSslSocketFactory = (SSLSocketFactory) SSLCertificateSocketFactory.getDefault();
            return new SSLSocketFactory() {
                
                // Holds the platform factory once; every overload below and both cipher-suite
                // getters delegate to it.
                final SSLSocketFactory delegate = innerSslSocketFactory;
                
                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }
                
                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }
                
                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    Socket sock = null;
                    // A null from the resolver means plain host-name connection; either way the
                    // host name is verified below.
                    InetAddress addr = HostResolver.getInstance().resolve(host);
                    if (addr != null) {
                        // Connecting by address stops the library from using the host for the
                        // check, so it is verified by hand.
                        sock = (SSLSocket)delegate.createSocket(s, addr.getHostAddress(), port, autoClose);
                    } else {
                        sock = delegate.createSocket(s, host, port, autoClose);
                    }
                    // If verification throws, the new socket is closed before the exception
                    // propagates.
                    verifyOrClose(host, (SSLSocket)sock);
                    // The socket is returned only after the host name check has passed.
                    return sock;
                }
                
                @Override
                public Socket createSocket(String host, int port) throws IOException {
                    Socket sock = null;
                    InetAddress addr = HostResolver.getInstance().resolve(host);
                    if (addr != null) {
                        // Follows the same pattern as the layered overload: an address from the
                        // resolver becomes the connect target, but verification still uses the
                        // original host string.
                        sock = (SSLSocket)delegate.createSocket(addr.getHostAddress(), port);
                    } else {
                        sock = delegate.createSocket(host, port);
                    }
                    verifyOrClose(host, (SSLSocket)sock);
                    return sock;
                }
                
                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                    Socket sock = null;
                    InetAddress addr = HostResolver.getInstance().resolve(host);
                    if (addr != null) {
                        // The local bind address and port pass through unchanged; only the remote
                        // target may be swapped for the resolved address.
                        sock = (SSLSocket)delegate.createSocket(addr.getHostAddress(), port, localHost, localPort);
                    } else {
                        sock = delegate.createSocket(host, port, localHost, localPort);
                    }
                    verifyOrClose(host, (SSLSocket)sock);
                    return sock;
                }
                
                @Override
                public Socket createSocket(InetAddress host, int port) throws SSLHandshakeException {
                    // ホスト名が利用できないため検証が不可能。
                    // よってホスト名を利用しない本メソッドはサポートしない。
                    throw new SSLHandshakeException("Hostname not verifiable: address = " + host + ", port = " + port);
                }
                
                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws SSLHandshakeException {
                    // 上記メソッドと同様の理由で本メソッドもサポートしない。
                    throw new SSLHandshakeException("Hostname not verifiable: address = " + address + ", port = " + port + 
                            ", localAddress = " + localAddress + ", localPort = " + localPort);
                }
                
            };
        } catch (Exception e) {
            // NetworkLog General
            NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
                    .putString(LogCode.Api_Param_Source_Location.getCode(), "DCS::getSSLSocketFactory")
                    .put(LogCode.Net_Param_Exception.getCode(), e)
                    .send();
            
            // The original exception reaches only the network log; the IOException thrown here
            // carries a fixed message and no cause.
            throw new IOException("failed getSSLSocketFactory.");
        }
    }

    /**
     * Closes the new socket before rethrowing, so a failed check leaves no open connection. A
     * failure on close is ignored, so the verification error is the one that propagates. The
     * multi-catch rethrows the same exception object unchanged.
     */
    private static void verifyOrClose(String host, SSLSocket sock) throws IOException {
        try {
            HostnameVerifierUtils.verifyHostname(host, sock);
        } catch (IOException | RuntimeException e) {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }

}
