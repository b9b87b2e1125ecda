package unnamed;

/**
 * {@link BitmapUtils2#decodeScaled(java.io.File, int)} にて画像のデコード中にメモリが不足した時に
 * スローされる Exception クラス。
 */
@Deprecated
public final class BitmapDecodeException extends Exception {

    /**
     * Fixed at 1; the class declares no fields of its own to serialize.
     */
    private static final long serialVersionUID = 1L;
    
    
}
