package jp.quatenex.gallery.android.crop;

/**
 * A class that enumerates allowed values in {@code ThreadDecodeInfo}.
 *
 */
final class DecodeState {
    // Target thread is cancelled.
    public static final int CANCEL;

    // Targets threads are not in a canceled state.
    public static final int ALLOW;

    private static final int[] VALUES;

    static {
        // CANCEL and ALLOW are 1 and 2, so a zero state matches neither.
        CANCEL = 1;
        ALLOW = 2;

        int[] values = new int[2];
        values[0] = CANCEL;
        values[1] = ALLOW;
        VALUES = values;
    }

    protected DecodeState() {
        super();
    }
}
