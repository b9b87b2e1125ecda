/*
 * Puts a finished filter result on its ImageView unless the task was cancelled. The bitmap is set
 * only when the view's filter tag still equals this result's filter id. The result is then
 * released in every case, and the cache is trimmed.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 필터처리가 완료된 후 그 결과를 UI에 반영하는 작업자
 *
 */
final class FilterResultUpdater implements Runnable {
    private final Cancelable cancelable;
    final SafeBitmap result;
    final ImageView imageView;
    final ImageMemoryCacherImpl callback;
    final int filterId;

    public FilterResultUpdater(Cancelable cancelable, SafeBitmap processedSafeBitmap, ImageView target, ImageMemoryCacherImpl processor, int filterId) {
        this.cancelable = cancelable;
        this.result = processedSafeBitmap;
        this.imageView = target;
        this.callback = processor;
        this.filterId = filterId;
    }

    @Override
    public final void run() {
        try {
            // A cancelled update still releases the result in finally, but it returns before the
            // cache trim below.
            if (this.cancelable.isCancelled()) {
                return;
            }
            else {
                if (ImageLog.isInfoEnabled()) {
                    ImageLog.info(String.format("FilterResultUpdater (%s, %d, %s)", this.result, Integer.valueOf(this.filterId), this.imageView.getTag(ViewIds.image_filter_tag)));
                }
                ImageView targetView = this.imageView;
                // For example, a view tagged 13 takes only a result built with filterId 13; an
                // untagged view or another id drops the result.
                int i = this.filterId;
                //뷰의 필터 태그가 이 결과의 필터 id와 같을 때만 결과를 반영한다.
                if ((targetView.getTag(ViewIds.image_filter_tag) == null ? false : i == ((Integer)targetView.getTag(ViewIds.image_filter_tag)).intValue()) == true) {
                    ImageViewHelper.setSafeBitmap(this.result, this.imageView);
                }
            }
        } finally {

            this.result.release();
        }
        //캐시를 정리한다.
        this.callback.trimToCapacity();
        MemoryDebug.infoMemory("FilterResultUpdater " + this.result);
    }
}
