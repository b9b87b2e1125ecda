/*
 * Two integer mode constants, 1 and 2, with a private array that holds both.
 */
package jp.quatenex.line.android.common.access;

public final class AccessModeFlags {
    public static final int firstMode = 1;
    public static final int secondMode = 2;
    private static final int[] modeValues = new int[]{firstMode, secondMode};

    protected AccessModeFlags() {
    }
}
