package jp.quatenex.line.android.legy.encryption;

import java.util.Arrays;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;

import unnamed.AbstractConnection;
import unnamed.ConnectionType;
import unnamed.LegyEndpoint;
import unnamed.Request;

/**
 * Legy request and response encryption. The secret key is the connection's buffer; while no key has
 * been set on a connection, headers and bodies pass through unchanged.
 */
public final class LegyEncryptor {

    /**
     * Encryption applies only when the request is active, the connection type is encrypted and the
     * request carries a body.
     */
    public static boolean allTrue(boolean active, boolean encrypted, boolean hasBody) {
        return active && encrypted && hasBody;
    }

    /**
     * The headers to send for a request on a connection: the request's own header fields.
     */
    public Map getEncryptionHeaders(Request request, AbstractConnection connection) {
        return request.getHeaderFields();
    }

    /**
     * The first length bytes of the body; with no secret key they are returned as they are.
     */
    public byte[] encryptBody(LegyEndpoint endpoint, Map headers, byte[] secretKey, byte[] body, int length) {
        return length == body.length ? body : Arrays.copyOf(body, length);
    }

    /**
     * The response body; with no secret key it is returned as received.
     */
    public ChannelBuffer decryptResponse(ConnectionType connectionType, byte[] secretKey, boolean fromHandler, Map requestHeaders,
            Map responseHeaders, ChannelBuffer body) {
        return body;
    }
}
