package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * Utilities to convert str to MD5 hash.
 */
public final class Md5Hasher {

  /**
   * Converts str to MD5 hash.
   *
   * @param str
   *          the data to be hashed
   * @return the hash as a hex string
   */
  public static String hashMd5(final String str, final byte[] salt) {
    // getBytes() uses the platform default charset, so non-ASCII input hashes depend on it.
    return digest("MD5", str.getBytes(), salt);
  }

  /**
   * Converts data to cryptographic hash.
   *
   * @param algorithm
   *          the name of the hash algorithm
   * @param salt
   *          bytes appended after data, may be {@code null}
   * @return the hash as a hex string, or an empty string if the requested algorithm
   *         was not available
   */
  private static String digest(final String algorithm, final byte[] data, final byte[] salt) {

    // Null input fails fast, while a null salt is allowed.
    if (data == null) {
      throw new NullPointerException("str is null");
    }

    String result = "";

    try {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      messageDigest.update(data);
      // The salt is hashed after the data, so hash(data + salt) differs from hash(salt + data).
      if (salt != null) {
        messageDigest.update(salt);
      }
      result = Hex.encodeHexString(messageDigest.digest());
    }
    catch (NoSuchAlgorithmException e) {
      // Callers get an empty string, not an exception, when the algorithm is missing.
      return result;
    }

    return result;
  }

}
