/*
 * Keeps history records in the order they were added and renders each one as a row. getView
 * formats the record's message with HistoryFormatter in HTML mode and its end time with
 * TimeFormatter, and it reuses row views through HistoryItemHolder. HistoryActivity appends
 * records with addEvent, and no code here removes them.
 */
package com.linecorp.conference.activity.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linecorp.conference.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallRecord;
import unnamed.TimeFormatter;

final class HistoryListAdapter extends BaseAdapter {

	private Context appContext;

	private LayoutInflater inflater;

	private List items;

	public HistoryListAdapter(Context context) {
		// The application context goes to HistoryFormatter for string lookups, while the inflater
		// is built from the given context.
		this.appContext = context.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
	}

	@Override
	public int getCount() {
		return items.size();
	}
	private CallRecord getEventAt(int position) {
		return (CallRecord) items.get(position);
	}
	@Override
	public Object getItem(int position) {
		return getEventAt(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		HistoryItemHolder holder;
		if (convertView == null) {
			itemView = (ViewGroup) inflater.inflate(R.layout.conference_history_list_item, parent, false);
			holder = new HistoryItemHolder(this, itemView);
		} else {
			itemView = convertView;
			holder = (HistoryItemHolder) itemView.getTag();
		}
		CallRecord history = getEventAt(position);

		CharSequence text = HistoryFormatter.format(appContext, history, true);
		if (!TextUtils.isEmpty(text)) {
			holder.nameText.setText(text);
		}

		// The time shown is the record's end time, while HistoryActivity's paging cursor uses the
		// start time.
		String time = TimeFormatter.formatTime(history.getEndedAt());
		holder.timeText.setText(time);
		return itemView;
	}

	/**
	 * The list is told to refresh after each single record, so one page of events triggers one
	 * refresh per listed event.
	 */
	public void addEvent(CallRecord event) {
		items.add(event);
		notifyDataSetChanged();
	}

}
