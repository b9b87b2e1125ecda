/*
 * Builds an HttpURLConnection for a URL, switching it to https when asked. When HostResolver
 * routes the URL through its proxy path and resolves the host, the connection goes straight to
 * that address, with the Host header carrying the original name and a hostname verifier that
 * checks the certificate against that name. When resolution fails, or the URL is not proxy-routed,
 * the URL is opened as is. HTTPS connections in every branch use the platform's default
 * SSLCertificateSocketFactory.
 */
package jp.quatenex.line.android.obs.net;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import unnamed.HostResolver;
import unnamed.NetworkUtils;
import unnamed.StringUtils;

public final class ConnectionFactory {
    public static HttpURLConnection openConnection(String urlString, boolean secure) throws IOException {
        HttpURLConnection connection;
        // secure rewrites the scheme through NetworkUtils.toHttps before parsing, but usesProxy
        // below is still asked about the unmodified string.
        URL url = new URL(secure ? NetworkUtils.toHttps(urlString) : urlString);
        if (HostResolver.getInstance().usesProxy(urlString)) {
            InetAddress resolve = HostResolver.getInstance().resolve(url.getHost());
            if (resolve != null) {
                String query = url.getQuery();
                if (StringUtils.isNotEmpty(query)) {
                    query = "?" + query;
                } else {
                    query = "";
                }
                connection = (HttpURLConnection) new URL(url.getProtocol(), resolve.getHostAddress(), url.getPort(), url.getPath() + query).openConnection();
                connection.setRequestProperty("Host", url.getHost());
                // The certificate names the original host, not the IP, so verification is handed
                // to OriginalHostVerifier with both the resolved address and the URL.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(getSslSocketFactory());
                    ((HttpsURLConnection) connection).setHostnameVerifier(new OriginalHostVerifier(resolve, url));
                }
            } else {
                // Resolution failed, so the named host is used and the default hostname check
                // applies.
                connection = (HttpURLConnection) url.openConnection();
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(getSslSocketFactory());
                }
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(getSslSocketFactory());
            }
        }
        return connection;
    }

    /**
     * Any failure from SSLCertificateSocketFactory.getDefault is turned into an IOException, so
     * callers see a single error type.
     */
    private static SSLSocketFactory getSslSocketFactory() throws IOException {
        try {
            return (SSLSocketFactory) SSLCertificateSocketFactory.getDefault();
        } catch (Exception e) {
            throw new IOException("failed getSSLSocketFactory.");
        }
    }

    /**
     * Host name check for a connection opened to a resolved address: the connection's host is that
     * address, so the certificate is checked against the URL's original host instead.
     */
    private static final class OriginalHostVerifier implements HostnameVerifier {
        private final InetAddress resolved;
        private final URL url;

        OriginalHostVerifier(InetAddress resolved, URL url) {
            this.resolved = resolved;
            this.url = url;
        }

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            // This pre-check rejects a handshake whose hostname is neither the resolved address
            // nor the URL's host; a null hostname skips it.
            if (hostname != null && !hostname.equals(resolved.getHostAddress()) && !hostname.equals(url.getHost())) {
                return false;
            }
            // The certificate itself is always judged by the platform's default verifier against
            // the URL's original host.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session);
        }
    }
}
