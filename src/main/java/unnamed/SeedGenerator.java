/*
 * Deterministically expands a one-byte seed and a multiplier into 16 bytes, so the same inputs
 * always give the same output. A short recurrence fills a base array from the seed. A
 * multiply-with-carry pass then rewrites each byte of a copy in place.
 */
package unnamed;

public final class SeedGenerator {
    public static byte[] generate(byte seed, long multiplier) {
        byte[] base = new byte[16];
        base[0] = seed;
        base[1] = (byte) (seed - 71);
        base[2] = (byte) ((seed - 71) - 71);
        for (int i = 3; i < 16; i++) {
            base[i] = (byte) (((base[i - 3] ^ base[i - 2]) ^ -71) ^ i);
        }
        byte[] result = base.clone();
        int length = result.length;
        // Multipliers of -1, 0 and 1 are mapped through a fixed linear formula, while any other
        // multiplier is used as given.
        long factor = multiplier < 2 && multiplier > -2 ? multiplier * 13819823 + -313187 : multiplier;
        int carry = -7;
        int index = 0;
        for (int step = 0; step < length; step++) {
            // Masking with length-1 works only for a power-of-two length. The index runs 1 to 15
            // and then wraps to 0, so each of the 16 bytes is rewritten once.
            index = (length - 1) & (index + 1);
            long product = ((long) result[index]) * factor + carry;
            carry = (byte) ((int) (product >> 32));
            int value = (int) (product + carry);
            if (value < carry) {
                value++;
                carry++;
            }
            result[index] = (byte) (-2 - value);
        }
        return result;
    }
}
