package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 이미지를 다루는 공용작업 유틸 클래스
 *
 */
public final class ImageUtils {

    /**
     * SafeBitmap, filterType이 조합된 키를 반환한다.
     */
    public static String cacheKeyFor(SafeBitmap safeBitmap, FilterType filterType) {
        return bitmapKey(safeBitmap.getBitmap(), filterType);
    }

    /**
     * autoFilter가 적용된 key값 조회
     */
    public static String autoFilterKey(boolean autoLevel, boolean auto_wb) {
        // Example: (true, false) gives "autoLevel_true_autoWB_false".
        return String.format("autoLevel_%s_autoWB_%s", Boolean.valueOf(autoLevel), Boolean.valueOf(auto_wb));
    }

    /**
     * Bitmap의 unique key값을 반환한다.
     */
    public static String bitmapKey(Bitmap bitmap, FilterType filterType) {
        if (bitmap == null) {
            return String.valueOf(filterType.toString()) + ".null";
        }
        // Height comes before width, so a 600-high, 800-wide bitmap under CLEAR gives
        // "CLEAR.600x800".
        return String.format("%s.%sx%s", filterType, Integer.toString(bitmap.getHeight()), Integer.toString(bitmap.getWidth()));
    }

    /**
     * Bitmap을 기본값에 맞게 scale한다.
     * 저사양 기기에서는 800, 그 외에는 1280을 최대 길이로 한다.
     */
    public static Bitmap scaleToFit(Bitmap bitmap) {
        // Chooses the longest-side limit; the input bitmap is recycled if scaling yields a new
        // object.
        int bitmapSize = MemoryClass.isLowMemoryDevice() ? 800 : 1280;
        return scaleBitmap(bitmap, bitmapSize);
    }

    /**
     * 최대 길이 변수를 기준으로 비율을 맞춰 image를 scale한다.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        Pair _scaledWidth_Height = SizeUtils.fitWithin(bitmap.getWidth(), bitmap.getHeight(), maxSize);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ((Integer)_scaledWidth_Height.first).intValue(), ((Integer)_scaledWidth_Height.second).intValue(), false);

        // createScaledBitmap may return the same object when the size is unchanged; recycling it
        // then would destroy the result.
        if (!bitmap.equals(scaledBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * 전달받은 mode에 따라 조절된 path로 bitmap을 jpg로 저장한다.
     */
    public static Uri saveBitmapWithMode(String path, Bitmap bitmap, PhotoPageType mode) {
        // Only ALBUM_CAMERA_END adds the "_direct" suffix to the file name.
        String dirPath = buildTempPath(path, mode == PhotoPageType.ALBUM_CAMERA_END ? "_direct" : "");
        return saveJpegFile(dirPath, bitmap);
    }

    /**
     * 인자값을 지정하지 않는 일반 saveJpeg()
     */
    public static Uri saveBitmap(String path, Bitmap bitmap) {
        String newPath = buildTempPath(path, "");
        return saveJpegFile(newPath, bitmap);
    }

    /**
     * Bitmap을 JPEG로 인코딩하고 지정된 path에 저장한다.
     * AsyncTask를 이용한 다른 스레드 처리는 Call하는 부분에서 사용하길 바란다.
     */
    private static Uri saveJpegFile(String destPath, Bitmap bitmap) {
        // Stays null if creating, compressing or writing the file fails.
        Uri returnUri = null;
        //지정된 경로로 화일 생성(앞에서 완전한 경로명이 전달됨)
        FileOutputStream fos = null;
        File destFile;
        try {
            destFile = new File(destPath);
            if (bitmap != null) {
                fos = new FileOutputStream(destFile);
                boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                if (!compress) {
                    throw new IOException("failed to write given " + bitmap + " to: " + destFile);
                }
            }
            // With a null bitmap no file is written, yet a Uri for the path is still returned.
            returnUri = Uri.fromFile(new File(destPath));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if ( fos != null) {
                StreamUtils2.closeQuietly(fos);
            }
            // The bitmap is always recycled after saving, so callers must not use it afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return returnUri;
    }

    /**
     * sourcePath/tmp_(timestamp)(tag) 형식의 경로를 만든다.
     */
    public static String buildTempPath(String sourcePath, String tag) {
        // Example: ("/sdcard/a", "_direct") gives "/sdcard/a/tmp_<millis>_direct"; two calls in
        // the same millisecond give the same path.
        return String.valueOf(sourcePath) + "/tmp_" + System.currentTimeMillis() + tag;
    }

    /**
     * uri 스트림을 파일로 복사하고, 실패하면 null을 반환한다.
     */
    public static String copyUriToFile(ContentResolver cr, String path, File dest) {
        Uri uri = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            uri = Uri.parse(path);
            is = cr.openInputStream(uri);
            fos = new FileOutputStream(dest);
            StreamUtils2.copyStream(is, fos);

            return dest.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a bad uri or a missing stream, yields null; dest may be left
            // partly written.
            return null;
        } finally {
            StreamUtils2.closeQuietly(is);
            StreamUtils2.closeQuietly(fos);
        }
    }

    /**
     * Argb8888이 아닌 Bitmap을 Argb8888로 변환한다.
     * Argb8888이 아닌 원본Bitmap 객체에 temp buff를 생성하고 변환해야 하므로 temp memory가 두배 사용된다는 점 유의.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap toArgb8888(Bitmap bitmap) {
        if (!Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // The input is recycled only when conversion happens; ARGB_8888 input is returned
            // unchanged.
            bitmap.recycle();
            bitmap = newBitmap;
        }

        return bitmap;
    }

    /**
     * 지정된 배율로 이미지를 scale한다. 0.5배보다 작은 배율은 0.5배씩 나누어 축소한다.
     */
    public static Bitmap scaleByFactor(Bitmap bitmap, float scaleFactor) {
        Bitmap resultBitmap = bitmap;
        if (scaleFactor != 1.0f) {
            // Shrinks in steps of at most one half; e.g. 0.2 becomes 0.5 then 0.4, leaving a final
            // step of 0.8.
            while (scaleFactor < 0.5f) {
                Bitmap newBitmap = resizeBitmap(resultBitmap, 0.5f);
                // Never recycles the caller's bitmap, only the intermediates made here.
                if (resultBitmap != bitmap) {
                    resultBitmap.recycle();
                }

                scaleFactor /= 0.5f;
                resultBitmap = newBitmap;
            }
            Bitmap newBitmap = resizeBitmap(resultBitmap, scaleFactor);
            if (resultBitmap != bitmap) {
                resultBitmap.recycle();
            }
            resultBitmap = newBitmap;
        }
        return resultBitmap;
    }

    /**
     * 지정된 배율로 크기를 변환한 새 비트맵을 반환한다. 각 변의 길이는 최소 1이다.
     */
    private static Bitmap resizeBitmap(Bitmap src, float scaleFactor) {
        // Rounding can reach 0 for tiny images, so each side is held to at least 1.
        int width = Math.max(Math.round(src.getWidth() * scaleFactor), 1);
        int height = Math.max(Math.round(src.getHeight() * scaleFactor), 1);
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
