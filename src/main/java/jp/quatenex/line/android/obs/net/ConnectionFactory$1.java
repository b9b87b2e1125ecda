package jp.quatenex.line.android.obs.net;

import java.net.InetAddress;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name check for a connection opened to a resolved address: the connection's host is that
 * address, so the certificate is checked against the URL's original host instead.
 */
final class ConnectionFactory$1 implements HostnameVerifier {
    private final InetAddress resolved;
    private final URL url;

    ConnectionFactory$1(InetAddress resolved, URL url) {
        this.resolved = resolved;
        this.url = url;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        if (hostname != null && !hostname.equals(resolved.getHostAddress()) && !hostname.equals(url.getHost())) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session);
    }
}
