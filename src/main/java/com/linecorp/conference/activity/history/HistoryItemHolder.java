/*
 * Caches the text and time views of one history row and tags the row with itself, so
 * HistoryListAdapter.getView can reuse them on recycled rows.
 */
package com.linecorp.conference.activity.history;

import android.view.View;
import android.widget.TextView;

import com.linecorp.conference.R;

final class HistoryItemHolder {

	final HistoryListAdapter adapter;

	TextView nameText;

	TextView timeText;

	public HistoryItemHolder(HistoryListAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.nameText = (TextView) convertView.findViewById(R.id.history_item_name);
		this.timeText = (TextView) convertView.findViewById(R.id.history_item_time);
		convertView.setTag(this);
	}
}
