/*
 * Works out downsampling factors for decoding images from their pixel size, which
 * ImageDecoder.getImageSize reads from the file. decodeScaledBitmap picks a pixel budget from the
 * heap setup and decodes with the power-of-two factor from calculateSampleSize. The other two
 * public calculators share computeSampleSize for the raw factor and roundSampleSize for the final
 * value.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.File;

public final class BitmapUtils
{

    public static void recycle(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeScaledBitmap(File file)
    {
        // The budget is 6553601 pixels when the large heap is usable, else 3276800. A factor of 0
        // means the size could not be read, and the method then returns null.
        int sampleSize = calculateSampleSize(file, MemoryClass.isLargeHeapEnabled(jp.quatenex.line.android.common.AppContextProvider.getApplication()) ? 6553601 : 3276800);
        return sampleSize > 0 ? ImageDecoder.decodeBitmap(file, sampleSize) : null;
    }

    public static int calculateSampleSize(File file, int maxPixels)
    {
        int sampleSize = 0;
        Pair pair = ImageDecoder.getImageSize(file);
        int width = (Integer) pair.first;
        int height = (Integer) pair.second;
        // Returns 0 unless both width and height are positive.
        if (width > 0 || height > 0)
        {
            if (width > 0 && height > 0)
            {
                // smallest power of two that brings the pixel count under the limit
                sampleSize = (int) Math.pow(2D, (int) Math.max(0.0D, Math.ceil(Math.log((double) (width * height) / maxPixels) / Math.log(2D))));
                // Example: 4000x3000 against 3276800 gives 12000000/3276800 ≈ 3.66, log2 ≈ 1.87,
                // ceiling 2, so the factor is 4. The longer side, 4000/4 = 1000, already fits, so
                // the loop stops at once.
                int max = Math.max(width, height);
                Application application = jp.quatenex.line.android.common.AppContextProvider.getApplication();
                while (true)
                {
                    int limit = MemoryClass.isHighDensity(application) ? 4096 : 2048;
                    // Also doubles sampleSize until the longer side fits 4096 on high-density screens
                    // or 2048 otherwise.
                    if (max / sampleSize <= limit)
                    {
                        break;
                    }
                    sampleSize *= 2;
                }
            } else
            {
                sampleSize = 0;
            }
        }
        return sampleSize;
    }

    public static int calculateFileSampleSize(File file, int minSideLength, int maxNumOfPixels)
    {
        Pair pair = ImageDecoder.getImageSize(file);
        return roundSampleSize(computeSampleSize(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue(), minSideLength, maxNumOfPixels));
    }

    public static int calculateOptionsSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        return roundSampleSize(computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels));
    }

    private static int roundSampleSize(int sampleSize)
    {
        int rounded;
        if (sampleSize <= 8)
        {
            // Rounds up to a power of two: 5 becomes 8, and 0 or 1 become 1.
            for (rounded = 1; rounded < sampleSize; rounded <<= 1) { }
        } else
        {
            // Above 8 it rounds up to a multiple of 8, so 13 becomes 16.
            rounded = ((sampleSize + 7) / 8) * 8;
        }
        return rounded;
    }

    /**
     * A minSideLength or maxNumOfPixels of -1 means no limit.
     */
    private static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels)
    {
        int lowerBound;
        if (maxNumOfPixels == -1)
        {
            lowerBound = 1;
        } else
        {
            // This is the smallest factor that keeps the pixel count within the limit. For
            // example, 4000x3000 with 1000000 pixels gives ceil(sqrt(12)) = 4.
            lowerBound = (int) Math.ceil(Math.sqrt((double) width * height / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1)
        {
            upperBound = 128;
        } else
        {
            // The integer division already floors. A minSideLength of 0 throws
            // ArithmeticException.
            upperBound = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        }
        // When a side limit is given and its factor is at least the pixel-based one, the side
        // factor wins; otherwise the pixel-based factor stays. For example, 4000x3000 with side
        // 500 gives 6 over 4, and roundSampleSize then makes it 8.
        if (upperBound >= lowerBound)
        {
            if (maxNumOfPixels == -1 && minSideLength == -1)
            {
                lowerBound = 1;
            } else if (minSideLength != -1)
            {
                lowerBound = upperBound;
            }
        }
        return lowerBound;
    }
}
