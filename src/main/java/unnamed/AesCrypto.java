/*
 * Encrypts and decrypts strings with AES under a per-seed key, Base64-encoding the ciphertext so
 * it can be kept as text. Both encrypt and decrypt get their key from getKey, which derives it
 * once per seed from the device's android_id and stores it in keyCache for later calls, so one
 * seed on one device gives the same key in both directions. Input that StringUtils treats as empty
 * is handed back unchanged, and any cipher or encoding failure is rethrown as a RuntimeException.
 */
package unnamed;

import android.provider.Settings;
import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jp.quatenex.line.android.common.AppContextProvider;

public final class AesCrypto {
    /**
     * Maps each seed to its derived key bytes; entries are never removed.
     */
    private static HashMap keyCache = new HashMap();

    /** Derives the AES key from the device's android_id and the seed, caching it per seed. */
    private static synchronized byte[] getKey(final Long seed) {
        byte[] cached = (byte[]) keyCache.get(seed);
        if (cached == null) {
            synchronized (seed) {
                cached = (byte[]) keyCache.get(seed);
                if (cached == null) {
                    SeedHolder.getInstance();
                    final long seedVal = seed;
                    String androidId = Settings.Secure.getString(AppContextProvider.getContext().getApplicationContext()
                            .getContentResolver(), "android_id");
                    if (null == androidId) {
                        androidId = "";
                    }
                    // The (byte) cast keeps only the low eight bits of the android_id hash before
                    // it is combined with the seed.
                    cached = SeedGenerator.generate((byte) androidId.hashCode(), seedVal);
                    keyCache.put(seed, cached);
                }
            }
        }
        return cached;
    }

    public static String encrypt(final Long seed, final String encoded) {
        String result = encoded;
        if (!StringUtils.isEmpty(encoded)) {
            try {
                final byte[] key = getKey(seed);
                // getBytes here and the String constructor in decrypt both use the platform
                // default charset, so a round trip relies on that charset being the same at both
                // ends.
                final byte[] input = encoded.getBytes();
                final SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                final Cipher cipher = Cipher.getInstance("AES");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, aesKey);
                result = Base64Encoder.encode(cipher.doFinal(input));
            } catch (Exception e) {
                throw new RuntimeException("encrypte error", e);
            }
        }
        return result;
    }

    public static String decrypt(final Long decoded, final String passed) {
        String result = passed;
        if (!StringUtils.isEmpty(passed)) {
            try {
                final byte[] key = getKey(decoded);
                // Flag 0 is Base64.DEFAULT; the text must be Base64 produced by encrypt under the
                // same seed, or decoding or doFinal throws and the call fails with a
                // RuntimeException.
                final byte[] input = Base64.decode(passed, 0);
                final SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                final Cipher cipher = Cipher.getInstance("AES");
                cipher.init(2, aesKey);
                final byte[] decoded2 = cipher.doFinal(input);
                result = new String(decoded2, 0, decoded2.length);
            } catch (Exception ex) {
                throw new RuntimeException("decrypte error", ex);
            }
        }
        return result;
    }
}
