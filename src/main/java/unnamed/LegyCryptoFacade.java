/*
 * Static entry points that forward request encryption and response decryption to one LegyEncryptor
 * held in a static field. encode asks it for the headers to add to a request, and encrypt turns a
 * body of the given length into encrypted bytes for an endpoint. send passes a response's headers
 * and buffer to decryptResponse and returns the buffer it produces.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.quatenex.line.android.legy.encryption.LegyEncryptor;
import org.jboss.netty.buffer.ChannelBuffer;

public final class LegyCryptoFacade {
    /**
     * Single instance used by every caller of this class.
     */
    static LegyEncryptor encryptor = new LegyEncryptor();

    public static boolean validateFlags(boolean active, boolean encrypted, boolean hasBody) {
        // Forwards the three flags unchanged to LegyEncryptor.allTrue.
        return LegyEncryptor.allTrue(active, encrypted, hasBody);
    }

    public static Map encode(Request request, AbstractConnection abstractConnection) {
        return encryptor.getEncryptionHeaders(request, abstractConnection);
    }

    public static byte[] encrypt(LegyEndpoint legyEndpoint, Map headers, byte[] secretKey, byte[] body, int length) {
        return encryptor.encryptBody(legyEndpoint, headers, secretKey, body, length);
    }

    public static ChannelBuffer send(ConnectionType connectionType, byte[] secretKey, boolean fromHandler, Map requestHeaders, Map responseHeaders, ChannelBuffer dataBuffer) throws UnsupportedEncodingException, IllegalAccessException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptor.decryptResponse(connectionType, secretKey, fromHandler, requestHeaders, responseHeaders, dataBuffer);
    }
}
