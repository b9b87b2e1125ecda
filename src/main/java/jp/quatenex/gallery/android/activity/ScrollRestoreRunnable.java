/*
 * Scrolls the list activity's ListView back to the saved image, or to the adapter's page count
 * when no position is set.
 */
package jp.quatenex.gallery.android.activity;

final class ScrollRestoreRunnable implements Runnable {
    final ChatPhotoListActivity activity;

    ScrollRestoreRunnable(ChatPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentPosition != -1) {
            // The image index becomes a row by rounding up, so index 7 with 3 columns gives row 3,
            // placed scrollTopPosition pixels from the top.
            activity.listView.setSelectionFromTop((int) Math.ceil((double) activity.currentPosition / activity.adapter.getColumnCount()), activity.scrollTopPosition);
        } else {
            activity.listView.setSelection(activity.adapter.getPageCount());
        }
    }
}
