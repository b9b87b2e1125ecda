package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * {@link SSLSocket} のセッションと接続先ホスト名から、サーバ証明書のホスト名を検証するユーティリティ。
 */
public final class HostnameVerifierUtils {
    
    /**
     * デフォルトの {@link HostnameVerifier} を使って、{@link SSLSocket} の SSL Session が
     * 接続先ホストのホスト名に合致するかを検証する。
     * 
     * @param hostname 接続先ホストのホスト名
     * @param sslSocket サーバ証明書とハンドシェイク済み SSL Session を保持する SSLSocket
     * @throws SSLHandshakeException ホスト名が合致しない場合
     */
    public static void verifyHostname(String hostname, SSLSocket sslSocket) throws SSLHandshakeException, SSLPeerUnverifiedException {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // getSession may run the handshake; if it fails, the returned session is invalid and
        // verification fails.
        SSLSession session = sslSocket.getSession();
        
        if (!verifier.verify(hostname, session)) {
            // getPeerPrincipal can throw SSLPeerUnverifiedException for an invalid session, hence
            // the second declared exception.
            throw new SSLHandshakeException("Expected " + hostname + ", but found " + session.getPeerPrincipal());
        }
    }
}
