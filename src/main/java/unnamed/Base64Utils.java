/*
 * Base64-encodes the ISO-8859-1 bytes of a string and returns the result as text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public final class Base64Utils {
    public static String encodeBase64(String string) {
        return encodeBase64(string, "ISO-8859-1");
    }

    private static String encodeBase64(String str, String charset) {
        try {
            // Characters outside ISO-8859-1 become '?' before encoding; the ASCII output reads
            // back without loss.
            return new String(Base64.encodeBase64(str.getBytes(charset)), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
