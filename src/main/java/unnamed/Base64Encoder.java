package unnamed;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 text of bytes.
 */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeBase64String(bytes);
    }
}
