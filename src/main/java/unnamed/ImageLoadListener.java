package unnamed;

import android.widget.ImageView;

/**
 * 이미지 적재에 대한 상태 변화 리스너 인터페이스
 *
 */
public interface ImageLoadListener {
    /**
     * 이미지 적재가 완료(비동기 적재 완료 시점에) 호출된다.
     *
     * @param imageView 이미지 적재가 요청된 대상 뷰
     * @param isLoadingComplete 이미지 적재 완료 여부
     * @param loadedBitmap 적재된 이미지
     */
    void onLoadCompleted(ImageView imageView, boolean isLoadingComplete, SafeBitmap loadedBitmap);

    /**
     * 이미지 적재가 시작될 때 호출된다.
     *
     * @param imageView 이미지 적재가 요청된 대상 뷰
     * @param imageUri 이미지 적재 URI
     * @param loadingBitmap 적재 중 노출할 이미지
     */
    void onPreLoaded(ImageView imageView, String imageUri, SafeBitmap loadingBitmap);
}
