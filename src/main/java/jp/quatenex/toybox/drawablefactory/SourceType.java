/*
 * Int constants naming where an image came from; BitmapWrapper.wrap tags platform bitmaps with
 * SOURCE_MEMORY.
 */
package jp.quatenex.toybox.drawablefactory;

/**
 * 読み込み先が何処からであるかを表します。
 */
public final class SourceType {
    public static final int SOURCE_MEMORY;
    public static final int SOURCE_DISK;
    private static final int values[];

    protected SourceType() {
    }

    static {
        SOURCE_MEMORY = 1;
        SOURCE_DISK = 2;
        values = (new int[] { SOURCE_MEMORY, SOURCE_DISK });
    }
}
