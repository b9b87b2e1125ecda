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

/**
 * Static wrappers that send each call to one shared LegyEncryptor.
 */
public final class LegyCryptoFacade {
    static LegyEncryptor encryptor = new LegyEncryptor();

    /**
     * Passes the three flags to LegyEncryptor.allTrue.
     */
    public static boolean validateFlags(boolean z, boolean z2, boolean z3) {
        return LegyEncryptor.allTrue(z, z2, z3);
    }

    /**
     * Returns the encryption headers for a request on a connection.
     */
    public static Map encode(Request request, AbstractConnection abstractConnection) {
        return encryptor.getEncryptionHeaders(request, abstractConnection);
    }

    /**
     * Encrypts the body for the given endpoint; the arguments pass unchanged.
     */
    public static byte[] encrypt(LegyEndpoint legyEndpoint, Map map, byte[] bArr, byte[] bArr2, int i) {
        return encryptor.encryptBody(legyEndpoint, map, bArr, bArr2, i);
    }

    /**
     * Despite the name, this only decrypts a response through the encryptor; nothing is sent.
     */
    public static ChannelBuffer send(ConnectionType connectionType, byte[] bArr, boolean z, Map map, Map map2, ChannelBuffer dataBuffer) throws UnsupportedEncodingException, IllegalAccessException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptor.decryptResponse(connectionType, bArr, z, map, map2, dataBuffer);
    }
}
