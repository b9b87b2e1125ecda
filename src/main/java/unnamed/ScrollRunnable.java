/*
 * Posted to the list by FilterView.scrollTo, so the saved position is set from the list's message
 * queue rather than at once.
 */
package unnamed;

import jp.quatenex.gallery.android.view.IntPair;

final class ScrollRunnable implements Runnable {
    private final FilterView filterView;
    private final IntPair position;

    ScrollRunnable(FilterView filterView, IntPair position) {
        this.filterView = filterView;
        this.position = position;
    }

    public final void run() {
        this.filterView.filterList.setScrollPosition(this.position);
    }
}
