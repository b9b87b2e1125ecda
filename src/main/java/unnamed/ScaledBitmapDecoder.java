/*
 * Decodes an image file to a Bitmap of at most a requested pixel count in two stages. First,
 * decodeSampled reads the file with a power-of-two inSampleSize; then Bitmap.createScaledBitmap
 * resizes exactly if the sampled result is still too large. The dimensions come from
 * BitmapUtils2.getImageDimensions before decoding. Any failure other than OutOfMemoryError ends in
 * null or in the unscaled bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 画像を縮小指定して読み込むクラス。<br>
 * 
 */
public final class ScaledBitmapDecoder {

    /**
     * 指定した画像ファイルをピクセル数を指定してBitmap展開する。
     * 縮小に失敗した場合は、縮小前の画像が返される。
     * 読み込みに失敗した場合は null が返される。
     * OutOfMemoryErrorが発生した場合のみ、Errorをthrowする。
     * @param imageFile
     *        展開する画像ファイル
     * @param maxPixels
     *        読み込み後に縮小された Bitmap のピクセル数(width * height)の上限。この数を超えないように縮小
     * @return Bitmapに展開された画像
     */
    public static Bitmap decodeScaledBitmap(File imageFile, int maxPixels) {
        
        Bitmap decoded;
        Bitmap scaled;
        // デバッグ用のメッセージ (出力はされない)
        String debugMessage;
        
        try {
            int sampleSizeTo = 0; // 縮小率
            
            // サンプルサイズの算出には maxPixels の 4 倍のピクセル数を上限とする。
            int maxDecodePixels = maxPixels * 4;
            
            // 画像のサイズを取得する。
            int[] imageDimen = BitmapUtils2.getImageDimensions(imageFile);
            int width = imageDimen[0], height = imageDimen[1];
            int pixels = width * height;
            
            // The sample size is computed only when both dimensions are positive; otherwise
            // sampleSizeTo stays 0, which BitmapFactory treats as 1, so the file is read at full
            // size.
            if (width > 0 || height > 0) {
                // Each doubling of the sample size quarters the pixel count, hence log base 4. For
                // 4000 x 3000 = 12,000,000 pixels with maxPixels 1,000,000, the ratio to
                // maxDecodePixels 4,000,000 is 3, ceil(log4 3) = 1, and the sample size is 2; a
                // ratio of 1 or less gives 1.
                if (width > 0 && height > 0) {
                    // ピクセル数の比率から、2 のべき乗の縮小率を求める。
                    sampleSizeTo = (int)Math.pow(2, (int)Math.max(0d, Math.ceil(Math.log((double)pixels / (double)maxDecodePixels) / Math.log(4))));
                }
            }
            
            // SampleSize分で読み込む。
            debugMessage = "[Scaling] ========== Scaling Needed (maxPixels:" + maxPixels + ", sampleSizeTo:" + sampleSizeTo + ") ==========";
            PerfLogger.resetTimer();
            // If decodeSampled returns null, the getWidth call below throws and the outer catch
            // returns null.
            decoded = decodeSampled(imageFile, sampleSizeTo);
            
            pixels = decoded.getWidth() * decoded.getHeight();
            debugMessage = "[Scaling] decodedBySampleSize : " + decoded.getWidth() + " x " + decoded.getHeight() + " = " + pixels;
            PerfLogger.resetTimer();
            
            // もう縮小されたから縮小不要。
            if (pixels <= maxPixels) {
                return decoded;
            }
            
            // Both sides shrink by sqrt(maxPixels / pixels), which keeps the aspect ratio;
            // continuing the example, a 2000 x 1500 sample scaled by sqrt(1/3) becomes 1154 x 866
            // = 999,364 pixels, just under the limit after truncation.
            int dstWidth = (int)(decoded.getWidth() * Math.sqrt((double)maxPixels / pixels));
            int dstHeight = (int)(decoded.getHeight() * Math.sqrt((double)maxPixels / pixels));
            
            debugMessage = "[Scaling] destination pixels : " + dstWidth + " x " + dstHeight + " = " + (dstWidth * dstHeight);
            PerfLogger.resetTimer();
            
            scaled = null;
            try {
                scaled = Bitmap.createScaledBitmap(decoded, dstWidth, dstHeight, true);
                
                // scaled のbitmapがdecodedと同一ではないときにrecycle
                if (!scaled.equals(decoded)) {
                    // The source is recycled only when createScaledBitmap produced a different
                    // object, because it can hand back the input itself, and only if it is not
                    // already recycled.
                    if (!decoded.isRecycled()) {
                        decoded.recycle();
                    }
                }
                return scaled;
            } catch (Throwable ex) {
                // 縮小に失敗した場合は縮小前の画像を返す。
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof OutOfMemoryError) { // OOMはExceptionではないので、以下のようにしてOOMを再発行する。
                throw (OutOfMemoryError)ex;
            }
            return null;
        }
        
        // Reached only when createScaledBitmap threw, so the sampled but unscaled bitmap is
        // returned.
        try {
            PerfLogger.logTimer();
            return decoded;
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof OutOfMemoryError) {
                throw (OutOfMemoryError)ex;
            }
            return scaled;
        }
    }
    
    /**
     * inSampleSize に sampleSizeTo を指定して画像を読み込む。
     * @param imageFile
     * @param sampleSizeTo
     * @return 読み込んだ画像。読み込めなかった場合は null
     */
    private static Bitmap decodeSampled(File imageFile, int sampleSizeTo) {
        
        // SampleSizeオプション
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A value of 0 or 1 reads at full resolution, and 2 halves each side.
        bitmapOptions.inSampleSize = sampleSizeTo;
                
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            bmp = BitmapFactory.decodeStream(fis, null, bitmapOptions);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding succeeded, and a failure on close is
            // ignored so the decoded bitmap is still returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return bmp;
    }
    
}
