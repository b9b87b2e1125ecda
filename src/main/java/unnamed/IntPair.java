package unnamed;

/**
 * A pair of ints.
 */
public final class IntPair {

    /**
     * The first element.
     */
    public int first;

    /**
     * The second element.
     */
    public int second;

    /**
     * Constructs a pair.
     */
    public IntPair() {
    }

    /**
     * Constructs a pair with the given values.
     * @param value0 the first element
     * @param value1 the second element
     */
    public IntPair(final int value0, final int value1) {
        // Both fields stay public and mutable, and the no-argument constructor leaves them at 0.
        first = value0;
        second = value1;
    }

}
