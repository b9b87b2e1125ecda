/*
 * Toggles the load-fail view beside one thumbnail in ChatPhotoGridAdapter: hidden when loading
 * starts or finishes, shown when loading fails.
 */
package unnamed;

import android.view.View;

import jp.quatenex.toybox.drawablefactory.DImageView;
import jp.quatenex.toybox.drawablefactory.ImageDrawable;
import jp.quatenex.toybox.drawablefactory.ImageLoader;
import jp.quatenex.toybox.drawablefactory.LoadListener;

final class ThumbnailLoadListener implements LoadListener {
    View loadFailView;
    final ChatPhotoGridAdapter adapter;

    public ThumbnailLoadListener(ChatPhotoGridAdapter instance, DImageView imageView) {
        this.adapter = instance;
        // Looked up among the image view's parent's children at construction, so the image must
        // already sit in its cell; when no such view is found, every callback does nothing.
        loadFailView = ((View)imageView.getParent()).findViewById(ViewIds.load_fail);
    }

    @Override
    public final void onLoadStart(ImageLoader imageLoader, ImageDrawable imageDrawable) {
        setLoadFailVisible(true);
    }

    @Override
    public final void onLoadDone(ImageLoader imageLoader, ImageDrawable imageDrawable, boolean loadingImage) {
        setLoadFailVisible(true);
    }

    @Override
    public final void onLoadError(ImageLoader imageLoader, ImageDrawable imageDrawable, Exception exception) {
        setLoadFailVisible(false);
    }

    /**
     * Success changes nothing here.
     */
    @Override
    public final void onLoadSuccess(ImageLoader imageLoader, ImageDrawable imageDrawable) {
    }

    // false shows the load-fail view, true hides it
    private void setLoadFailVisible(boolean visible) {
        if (this.loadFailView != null) {
            if (!visible) {
                this.loadFailView.setVisibility(View.VISIBLE);
            } else {
                this.loadFailView.setVisibility(View.GONE);
            }
        }
    }
}
