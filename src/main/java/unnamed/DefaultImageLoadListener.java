/*
 * Handles image loading events for an ImageView. onPreLoaded may show a loading image and turns on
 * a progress view found in the view's parent; onLoadCompleted hides that progress view, then shows
 * either the loaded bitmap or a transparent drawable.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 이미지 적재 상태 변화에 대한 기본 처리를 제공한다.
 *
 */
public final class DefaultImageLoadListener implements ImageLoadListener {
    @Override
    public final void onLoadCompleted(ImageView imageView, boolean isLoadingComplete, SafeBitmap loadedBitmap) {
        if (ImageLog.isInfoEnabled()) {
            ImageLog.info(String.format("onLoadCompleted (%s, %s)", Boolean.valueOf(isLoadingComplete), loadedBitmap));
        }

        // A null result becomes an empty SafeBitmap, so the release and set calls below always get
        // an object.
        if (loadedBitmap == null) {
            loadedBitmap = new SafeBitmap();
        }
        NativeBridge.checkNotNull(loadedBitmap);

        // With no target view, the bitmap is released here instead of being given to a view.
        if (imageView == null) {
            loadedBitmap.release();
            return;
        }
        setLoadingVisible(imageView, false);
        if (!isLoadingComplete) {
            // A failed load clears the view to a fully transparent color (0) and does not keep the
            // loading image.
            imageView.setImageDrawable(new ColorDrawable(0));
        }
        else {
            ImageViewHelper.setBitmap(loadedBitmap, imageView);
        }
    }

    private static void setLoadingVisible(ImageView imageView, boolean visible) {
        View progressView;
        ViewParent parent = imageView.getParent();
        // The progress view is looked up among the parent's children; if the parent is missing or
        // is not a View, visibility stays unchanged.
        if (parent == null || !(parent instanceof View)) {
            progressView = null;
        }
        else {
            progressView = ((View) parent).findViewById(ViewIds.image_loading_progress);
        }
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /*
    뷰에 설정된 SafeBitmap의 key가 imageUri와 다를 때만 적재 중 이미지를 설정한다.
    */
    @Override
    public final void onPreLoaded(ImageView imageview, String imageUri, SafeBitmap loadingBitmap) {
        if (imageview != null) {
            if (ImageLog.isInfoEnabled()) {
                ImageLog.info(String.format("onPreLoaded (%s)", imageUri));
            }
            SafeBitmap safeBitmap = (SafeBitmap)imageview.getTag(ViewIds.safe_bitmap_tag);
            if (safeBitmap == null || !safeBitmap.key.equals(imageUri)) {
                ImageViewHelper.setSafeBitmap(loadingBitmap, imageview);
            }
            setLoadingVisible(imageview, true);
        }
    }
}
