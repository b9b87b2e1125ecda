package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.util.TypedValue;

import java.io.File;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * このクラスの機能は {@link ImageDecoder} を使うべき。
 */
@Deprecated
public final class BitmapUtils2
{
    /**
     * Stored by setContext but never read here; getDefaultThumbnailSize uses AppContextProvider
     * instead, so setting this has no effect on the values below.
     */
    private static Context appContext = null;
    
    public static void setContext(Context ctx)
    {
        appContext = ctx;
    }
    
    /**
     * デフォルトのサムネイルサイズである 170.67dp をピクセル数に変換して返す。
     * 
     * @return
     *         デフォルトのサムネイルサイズ (px)
     */
    @Deprecated
    public static int getDefaultThumbnailSize()
    {
        // The cast truncates toward zero, so at density 2.0 the 341.34px result becomes 341.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170.67F, 
                AppContextProvider.getContext().getResources().getDisplayMetrics());
    }
    
    /**
     * {@link ImageDecoder#decodeBitmap(File, int)} へのブリッジメソッド。
     * OutOfMemoryError は {@link BitmapDecodeException} に変換する。
     * 
     * @param imageFile
     * @param pixels
     * @return
     * @throws BitmapDecodeException
     * @see {@link ImageDecoder#decodeBitmap(File, int)}
     */
    @Deprecated
    public static Bitmap decodeScaled(File imageFile, int pixels) throws BitmapDecodeException
    {
        try
        {
            // Only OutOfMemoryError is converted; any other Error or RuntimeException from the
            // decoder reaches the caller unchanged.
            return ImageDecoder.decodeBitmap(imageFile, pixels);
        }
        catch (OutOfMemoryError e)
        {
            // The original OutOfMemoryError is not attached as a cause, so its stack trace is lost
            // here.
            throw new BitmapDecodeException();
        }
    }
    
    
    /**
     * {@link ImageDecoder#getImageSampleSize(File)} へのブリッジメソッド。
     * 
     * @param path
     * @return
     * @see {@link ImageDecoder#getImageSampleSize(File)}
     */
    @Deprecated
    public static int getImageSampleSize(String path)
    {
        // The path is wrapped as given; an empty or missing path is passed on to the decoder
        // without a check.
        return ImageDecoder.getImageSampleSize(new File(path));
    }
    
    /**
     * {@link ImageDecoder#getImageSize(File)} へのブリッジメソッド。
     * 
     * @param file
     *            画像ファイル
     * @return 画像の幅と高さの配列 ([0]: 幅, [1]: 高さ)
     * @see {@link ImageDecoder#getImageSize(File)}
     */
    @Deprecated
    public static int[] getImageDimensions(File file)
    {
        Pair<Integer, Integer> imageDimen = ImageDecoder.getImageSize(file);
        // Unboxing throws NullPointerException if the decoder returns a Pair with a null element.
        return new int[] { imageDimen.first, imageDimen.second };
    }
}
