package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 필터 요청 하나에 대한 필터처리작업을 수행한다.
 *
 */
final class AdjustmentTask implements FilterTask {
    final FilterProcessor processor;

    //필터 유형. 생성 시 ORIGINAL로 설정된다.
    FilterType filterType;
    //요청된 필터 조작값.
    FilterParams filterParams;
    //자동보정 결과의 캐시 키
    String cacheKey;
    //FilterRequest 로부터 반환받은 target뷰. 이 target뷰가 필터처리 결과의 최종 적용대상이 된다.
    ImageView imageView;
    //FilterRequest로 부터 전달받은 결과 저장 여부.
    boolean saveResult;
    //FilterRequest로 부터 전달받은 원본 유지 여부.
    boolean keepOriginal;
    //FilterRequest로 부터 전달받은 뷰 포지션.
    int viewIndex;
    //자동보정 결과의 캐시 조회/저장 시 전달되는 값
    private boolean cacheable;

    public AdjustmentTask(FilterProcessor processor2, FilterRequest filterRequest) {
        this.processor = processor2;
        this.filterType = FilterType.ORIGINAL;
        this.filterParams = filterRequest.filter;
        // The key depends only on the two auto flags, so every task with the same flags shares one
        // cached auto-filter result regardless of the source image.
        this.cacheKey = ImageUtils.autoFilterKey(this.filterParams.autoLevel, this.filterParams.autoWhiteBalance);
        this.imageView = filterRequest.target;
        this.filterParams = filterRequest.filter;
        this.saveResult = filterRequest.useCache;
        this.keepOriginal = filterRequest.skipCache;
        this.viewIndex = filterRequest.position;
        // The request's animate flag is reused as the cacheable value passed to cache lookup and
        // store.
        this.cacheable = filterRequest.animate;
    }

    @Override
    public final String toString() {
        return this.filterParams.toString();
    }

    @Override
    public final void process(SafeBitmap safeBitmap) {
        try {
            SafeBitmap safeBitmap2 = new SafeBitmap(this.cacheKey);

            //자동보정 결과를 담을 SafeBitmap. 우선 key만 설정된 상태이다.
            //입력 bitmap을 적재한다.
            Bitmap bitmap = safeBitmap.getBitmap();
            // Same test as hasAutoFilter() || hasBcsAdjust(); keep the two in step.
            boolean hasAnyAdjustment = (this.filterParams.brightness != 0 || this.filterParams.contrast != 0 || this.filterParams.saturation != 0 || this.filterParams.autoLevel || this.filterParams.autoWhiteBalance);

            //보정값이 없으면 입력을 그대로 결과로 전달한다.
            if (!hasAnyAdjustment) {
                // Retained because postResult hands the bitmap to an updater that releases it
                // after use; without this the caller's reference would be released too.
                safeBitmap.retain();
                //ui 갱신
                processor.postResult(safeBitmap, this.filterParams, this.imageView, this.viewIndex);
            }
            else {
                //전처리 적용이 필요한 경우 autofilter 적용
                if (this.filterParams.hasAutoFilter()) {
                    // A hit returns a cached bitmap, so nothing new is computed for this flag
                    // combination.
                    safeBitmap2 = this.processor.loadCached(this.cacheKey, this.cacheable);
                    if (safeBitmap2 == null) {
                        Bitmap applyAutoFilter = FilterRenderer.applyAutoFilter(bitmap, this.filterParams.autoLevel, this.filterParams.autoWhiteBalance);

                        safeBitmap2 = new SafeBitmap(applyAutoFilter, this.cacheKey);

                        // Checked before caching so an interrupted task neither posts nor caches a
                        // result.
                        if (Thread.currentThread().isInterrupted()) {
                            safeBitmap2.release();
                            //스레드가 중단되었으면 결과를 버린다.
                            return;
                        }

                        this.processor.cacheBitmap(safeBitmap2, safeBitmap2.key, this.cacheable);
                    }

                //자동보정 결과를 이후 처리의 입력으로 사용한다.
                    bitmap = safeBitmap2.getBitmap();
                }

                //명암/대비/채도 보정값이 있으면 적용하여 최종 결과를 생성한다.
                if (this.filterParams.hasBcsAdjust()) {
                    // When no auto filter applies, bitmap is still the input and safeBitmap2 holds
                    // only the key.
                    Bitmap adjustBcs = FilterRenderer.adjustBcs(bitmap, this.filterParams.brightness, this.filterParams.contrast, this.filterParams.saturation);

                    // The "_bcs" suffix keeps this result's key distinct from the auto-filter key,
                    // e.g. "autoLevel_true_autoWB_false_bcs".
                    SafeBitmap safeBitmap3 = new SafeBitmap(adjustBcs, this.cacheKey + "_bcs");

                    //자동보정 결과는 더 이상 필요하지 않으므로 release한다.
                    safeBitmap2.release();

                    //최종 필터결과를 전달한다.
                    this.processor.postResult(safeBitmap3, this.filterParams, this.imageView, this.viewIndex);
                }
                else {
                    // Only auto-filter adjustments exist here, so the auto result itself is
                    // posted.
                    this.processor.postResult(safeBitmap2, this.filterParams, this.imageView, this.viewIndex);
                }

                //메모리 정보를 기록한다.
                MemoryDebug.infoMemory(this.cacheKey);

            }
        } catch (Exception e) {
            // Every failure, including a failed filter precondition, is only logged; nothing is
            // posted in that case.
            ImageLog.warn("FilterThread", e);
        }
    }
}
