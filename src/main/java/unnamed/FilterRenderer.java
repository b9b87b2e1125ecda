package unnamed;

import android.graphics.Bitmap;

/**
 * {@code Bitmap}에 필터링 작업을 수행한다.
 */
public final class FilterRenderer {
    /**
     * Bitmap의 픽셀 배열을 반환한다.
     */
      private static int[] getPixels(Bitmap bitmap) {
        // Holds width × height ints; e.g. 1280×960 gives 1,228,800 pixels, about 4.9 MB.
        int[] result = new int[(bitmap.getWidth() * bitmap.getHeight())];
         bitmap.getPixels(result, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        return result;
    }

    /**
     * 지정된 {@code Bitmap}에 대해 {@code FilterParams}의 값을 적용하여 필터처리 결과로 반환한다.
     * 캐싱기능은 적용되지 않는 유틸 메서드이다.
     *
     * @param src 원본 이미지
     * @param params 필터 정보
     * @return 필터처리 결과
     */
    public static Bitmap applyParams(Bitmap src, FilterParams params) {
        TimedLogger timedLogger = new TimedLogger(ImageLog.logger);
        try {
            if (ImageLog.isDebugEnabled()) {
                ImageLog.debug("doFilterWithParam BEGIN " + ImageUtils.bitmapKey(src, params.type));
            }
            int filterId = params.type.filterId;
            //아직까지 모든 필터가 동일한 factory를 적용한다,
            FilterFactory filterFactory = params.type.factory;
            //설정된 variant 값을 array[0]변수에 설정
            int[] adjustments = new FilterAdjustments(filterId, params.lastRandom).getParams();
            return runFilter(src, filterId, adjustments, filterFactory);
        } finally {
            if (ImageLog.isInfoEnabled()) {
                String str = "doFilterWithParam END ";
                timedLogger.logElapsed(String.valueOf(str) + ImageUtils.bitmapKey(src, params.type));
            }
        }
    }

    /**
     * 지정된 {@code Bitmap}에 필터 유형에 따라 기본적인 필터처리를 수행한다.
     *
     * @param src 원본 이미지
     * @param type 적용할 필터 유형
     * @return 필터처리 결과 이미지
     */
    public static Bitmap applyFilter(Bitmap src, FilterType type) {
        TimedLogger logger = new TimedLogger(ImageLog.logger);
        try {
            int[] params = new FilterAdjustments(type.filterId).getParams();
            return runFilter(src, type.filterId, params, type.factory);
        } finally {
            if (ImageLog.isInfoEnabled()) {
                logger.logElapsed("doFilter " + type);
            }
        }
    }

    /**
     * 기본 파라메터로 필터처리를 수행한다. 자동보정(Auto Level/WB)용 필터처리 용도로 사용된다.
     * @param src 원본이미지
     * @param filterId 필터 id
     * @return 필터처리 결과 이미지
     */
    private static Bitmap applyFilterById(Bitmap src, int filterId) {
        return runFilter(src, filterId, new FilterAdjustments(filterId).getParams(), FilterFactory.DEFAULT_FILTER);
    }

    /**
     * 지정된 필터 정보에 따라 실제 '필터링 연산'을 수행하고 그 결과를 반환한다.
     * 필터 구현체가 오류값을 반환하면 로그만 남기고 결과 이미지를 반환한다.
     *
     * @param src 원본이미지 (ARGB_8888)
     * @param filterId 필터타입
     * @param params 필터처리에 사용되는 파라메터값(3개)
     * @param filterFactory 필터 구현체를 생성하는 팩토리
     * @return 필터처리 결과 이미지
     */
    private static Bitmap runFilter(Bitmap src, int filterId, int[] params, FilterFactory filterFactory) {
        // Callers must convert input with ImageUtils.toArgb8888 first or this check fails.
        NativeBridge.checkNotNull(src);
        NativeBridge.checkTrue(src.getConfig() == Bitmap.Config.ARGB_8888);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int rowBytes = src.getRowBytes();
        // Two separate copies: the filter reads one buffer and writes the other.
        int[] out2D = getPixels(src);
        int[] bf2D = getPixels(src);
        // The filter is given the bitmap's row bytes, not the pixel width, as its stride.
        int returnCval = filterFactory.createFilter().applyFilter(filterId, bf2D, out2D, srcWidth, srcHeight, rowBytes, rowBytes, params[0], params[1], params[2]);

        // A nonzero code is only logged; the possibly unchanged output is still returned.
        if (returnCval != 0) {
            ImageLog.error("Error in Filter : " + returnCval);
        }
        // Always a new bitmap; src is neither changed nor recycled.
        return Bitmap.createBitmap(out2D, src.getWidth(), src.getHeight(), src.getConfig());
    }

    /**
     * 지정된 {@code Bitmap}에 대한 명암/대비/채도 필터를 적용하고, 그 결과를 반환한다.
     *
     * @param src 원본 이미지
     * @param brightness 밝기 보정치
     * @param contrast 대비 보정치
     * @param saturation 채도 보정치
     * @return 실제로 적용된 필터 결과
     */
    public static Bitmap adjustBcs(Bitmap src, int brightness, int contrast, int saturation) {
        TimedLogger logger = new TimedLogger(ImageLog.logger);
        try {
            //명암/대비/채도 값을 필터 인자로 전달한다.
            return runFilter(src, 27, new int[]{brightness,contrast,saturation}, FilterFactory.DEFAULT_FILTER);
        } finally {
            if (ImageLog.isInfoEnabled()) {
                logger.logElapsed(String.format("adjustBCS (%d, %d, %d)", brightness, contrast, saturation));
            }
        }
    }

    /**
     * 지정된 {@code Bitmap}에 대한 자동 필터(자동명암/자동화이트밸런스)를 적용하고 그 결과를 반환한다.
     *
     * @param src 원본 이미지
     * @param autoLevel 자동명암 적용 여부
     * @param auto_wb 자동화이트밸런스 적용 여부
     * @return 자동 필터를 적용한 결과. 둘 다 적용하지 않으면 원본 이미지
     */
    public static Bitmap applyAutoFilter(Bitmap src, boolean autoLevel, boolean auto_wb) {
        TimedLogger logger = new TimedLogger(ImageLog.logger);
        try {
            Bitmap result;
            //필터가 연쇄적으로 적용되므로 필터된 결과를 중간 임시저장한 뒤 처리한다.
            if (autoLevel && auto_wb) {
                // The intermediate is recycled, but src is left untouched.
                Bitmap processed  = applyFilterById(src, 28);
                result = applyFilterById(processed, 29);
                processed.recycle();
                return result;
            }
            if (autoLevel) {
                result = applyFilterById(src, 28);
            } else if (auto_wb) {
                result = applyFilterById(src, 29);
            } else {
                // With neither flag set the input object itself is returned, not a copy.
                result = src;
            }
            return result;
        } finally {
            if (ImageLog.isInfoEnabled()) {
                logger.logElapsed("doAutoFilter " + ImageUtils.autoFilterKey(autoLevel, auto_wb));
            }
        }
    }
}
