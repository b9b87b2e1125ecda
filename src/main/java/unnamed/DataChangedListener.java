/*
 * Whenever the zoom state changes, frees the bitmaps of every strip thumbnail the adapter has
 * loaded.
 */
package unnamed;

import jp.quatenex.gallery.android.view.ZoomListener;

final class DataChangedListener implements ZoomListener {
    private final FilterView filterView;

    DataChangedListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public final void onZoomChanged() {
        ImageViewHelper.releaseBitmaps(this.filterView.adapter.loadedViews);
    }
}
