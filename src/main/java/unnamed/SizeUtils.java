package unnamed;

import android.util.Pair;

/**
 * Sizes scaled to fit a bound.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** Width and height scaled so the longer side is at most maxSize (never enlarged). */
    public static Pair<Integer, Integer> fitWithin(int width, int height, int maxSize) {
        int longer = Math.max(width, height);
        if (longer <= maxSize || longer == 0) {
            return new Pair<Integer, Integer>(width, height);
        }
        return new Pair<Integer, Integer>(Math.max(1, width * maxSize / longer), Math.max(1, height * maxSize / longer));
    }
}
