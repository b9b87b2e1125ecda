/*
 * Handles taps on the filter strip. The last position is forwarded to the camera callback. Any
 * other position maps to a FilterType by ordinal, moves the highlight to the tapped row, posts a
 * render, updates the media item's filter and flags, registers the item and notifies the change
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FilterView filterView;

    ItemClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The last row is taken as the camera entry, whether or not lineCameraEnabled is set.
        if (position == this.filterView.adapter.getCount() - 1) {
            this.filterView.callback.onLineCameraSelected();
        } else {
            FilterType filterType = FilterType.values()[position];
            FilterView filterView = this.filterView;
            // Only rows currently attached exist as children. Rows scrolled off pick up their
            // highlight from selectedFilter when the adapter rebinds them.
            int count = filterView.filterList.getChildCount();
            for (int i = 0; i < count; i++) {
                View childViewAt = filterView.filterList.getChildAt(i);
                View findViewById = childViewAt.findViewById(ViewIds.thumb_filter_bg);
                View findViewById2 = childViewAt.findViewById(ViewIds.title_text);
                // The camera row has no thumb_filter_bg, so it is skipped.
                if (findViewById != null) {
                    if (view == childViewAt) {
                        findViewById.setSelected(true);
                        findViewById2.setSelected(true);
                    } else {
                        findViewById.setSelected(false);
                        findViewById2.setSelected(false);
                    }
                }
            }
            // The runnable reads mediaItem.filterType in its constructor, before the next line
            // changes it.
            this.filterView.handler.post(new ItemSelectRunnable(this, filterType));
            this.filterView.mediaItem.filterType = filterType;
            this.filterView.selectedFilter = filterType;
            // Any filter other than ORIGINAL, or a changed rotation, marks the item as modified and
            // not saved.
            if (!filterType.equals(FilterType.ORIGINAL)
                    || this.filterView.mediaItem.rotation != this.filterView.mediaItem.originalRotation) {
                this.filterView.mediaItem.modified = true;
                this.filterView.mediaItem.saved = false;
            } else {
                // Returning to ORIGINAL with the original rotation clears modified but leaves
                // saved as it was.
                this.filterView.mediaItem.modified = false;
            }
            EditedItemStore.registerItem(this.filterView.mediaItem);
            this.filterView.listener.onFilterChanged();
        }
    }
}
