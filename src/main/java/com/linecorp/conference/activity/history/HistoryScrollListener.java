/*
 * Asks HistoryActivity for the next page when the list nears its end. The loading flag allows only
 * one request until the row count grows.
 */
package com.linecorp.conference.activity.history;

import android.widget.AbsListView;

/**
 * Loads the next page of history when the list is scrolled near its end.
 */
public final class HistoryScrollListener implements AbsListView.OnScrollListener {

	final HistoryActivity activity;

	private int threshold;

	private int prevTotal;

	private boolean loading;

	public HistoryScrollListener(HistoryActivity activity) {
		this.activity = activity;
		threshold = 5;
		prevTotal = 0;
		// Starts as loading because HistoryActivity requests the first page on resume, so nothing
		// is requested until rows arrive.
		loading = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loading) {
			if (totalItemCount > prevTotal) {
				loading = false;
				prevTotal = totalItemCount;
			}
		}
		// Example: with 30 rows, first visible 20 and 6 visible, 4 rows remain below, which is
		// within 5, so a page is requested and loading stays set until the total exceeds 30.
		if (!loading && (totalItemCount - (visibleItemCount + firstVisibleItem)) <= threshold) {
			activity.loadHistory();
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
