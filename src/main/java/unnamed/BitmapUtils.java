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
        // Pixel budget roughly doubles with a large heap.
        int i = calculateSampleSize(file, MemoryClass.isLargeHeapEnabled(jp.quatenex.line.android.common.AppContextProvider.getApplication()) ? 6553601 : 3276800);
        return i > 0 ? ImageDecoder.decodeBitmap(file, i) : null;
    }

    /**
     * Returns 0 when either dimension is unknown, and callers then skip decoding.
     */
    public static int calculateSampleSize(File file, int i)
    {
        int k = 0;
        Pair pair = ImageDecoder.getImageSize(file);
        int width = (Integer) pair.first;
        int height = (Integer) pair.second;
        if (width > 0 || height > 0)
        {
            if (width > 0 && height > 0)
            {
                // smallest power of two that brings the pixel count under the limit
                k = (int) Math.pow(2D, (int) Math.max(0.0D, Math.ceil(Math.log((double) (width * height) / i) / Math.log(2D))));
                int max = Math.max(width, height);
                Application application = jp.quatenex.line.android.common.AppContextProvider.getApplication();
                while (true)
                {
                    int limit = MemoryClass.isHighDensity(application) ? 4096 : 2048;
                    // Also doubles k until the longer side fits 4096 on high-density screens or
                    // 2048 otherwise.
                    if (max / k <= limit)
                    {
                        break;
                    }
                    k *= 2;
                }
            } else
            {
                k = 0;
            }
        }
        return k;
    }

    public static int calculateFileSampleSize(File file, int i, int j)
    {
        Pair pair = ImageDecoder.getImageSize(file);
        return roundSampleSize(computeSampleSize(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue(), i, j));
    }

    public static int calculateOptionsSampleSize(BitmapFactory.Options options, int i, int j)
    {
        return roundSampleSize(computeSampleSize(options.outWidth, options.outHeight, i, j));
    }

    /**
     * Up to 8, rounds up to a power of two (e.g. 5 gives 8); above, rounds up to a multiple of 8
     * (e.g. 13 gives 16).
     */
    private static int roundSampleSize(int i)
    {
        int j;
        if (i <= 8)
        {
            for (j = 1; j < i; j <<= 1) { }
        } else
        {
            j = ((i + 7) / 8) * 8;
        }
        return j;
    }

    /**
     * k is the minimum side length and l the maximum pixel count; -1 means no limit for either.
     */
    private static int computeSampleSize(int i, int j, int k, int l)
    {
        int lowerBound;
        if (l == -1)
        {
            lowerBound = 1;
        } else
        {
            lowerBound = (int) Math.ceil(Math.sqrt((double) i * j / l));
        }
        int upperBound;
        if (k == -1)
        {
            upperBound = 128;
        } else
        {
            upperBound = (int) Math.min(Math.floor(i / k), Math.floor(j / k));
        }
        // When both limits are set and compatible, the side limit wins.
        if (upperBound >= lowerBound)
        {
            if (l == -1 && k == -1)
            {
                lowerBound = 1;
            } else if (k != -1)
            {
                lowerBound = upperBound;
            }
        }
        return lowerBound;
    }
}
