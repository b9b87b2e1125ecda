/*
 * Posted by FilterView.refresh. Once an adapter exists, it reapplies the aspect ratio, frees the
 * loaded strip thumbnails, passes the item's filter type to clearFilter and rebinds every row.
 */
package unnamed;

import jp.quatenex.gallery.android.model.AspectRatio;

final class FilterRefresher implements Runnable {
    private final FilterView owner;

    FilterRefresher(FilterView owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.adapter != null) {
            AspectRatio.apply(owner.activity, owner.mediaItem);
            ImageViewHelper.releaseBitmaps(owner.adapter.loadedViews);
            owner.processor.clearFilter(owner.mediaItem.filterType);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
