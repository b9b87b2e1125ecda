/*
 * Lays out the room list screen from a layout resource and hands each control its listener: the
 * settings, new-conference, intro-start and tooltip buttons share one click listener, and the list
 * gets the item and long-press listeners. setEmptyState swaps the first-room prompt and the logo,
 * and setListAdpater keeps that swap in step with the adapter.
 */
package com.linecorp.conference.activity.room;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.linecorp.conference.R;

public class RoomListView extends RelativeLayout {
	ListView conferenceList;
	View createFirstRoomView;
	View logoView;
	ViewGroup mainContent;

	public RoomListView(Context context, View.OnClickListener onClickListener,
			AdapterView.OnItemLongClickListener onItemLongClickListener,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		inflate(context, R.layout.groupcall_room_list_layout, this);

		createFirstRoomView = findViewById(R.id.groupcall_create_first_room);
		logoView = findViewById(R.id.top_logo);
		mainContent = (ViewGroup) findViewById(R.id.main_content);
		
		findViewById(R.id.btn_main_settings).setOnClickListener(
				onClickListener);

		conferenceList = (ListView) findViewById(R.id.conference_list);
		conferenceList.setOnItemLongClickListener(onItemLongClickListener);
		conferenceList.setOnItemClickListener(onItemClickListener);

		((RelativeLayout) findViewById(R.id.conference_new))
				.setOnClickListener(onClickListener);

		findViewById(R.id.btn_intro_start).setOnClickListener(onClickListener);

		findViewById(R.id.btn_invitation_tooltip).setOnClickListener(
				onClickListener);
	}

	public void setListAdpater(ListAdapter adapter) {
		// The list counts as empty when it holds no rows besides footers; e.g. a count of 1 with
		// one footer is empty.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				boolean empty = conferenceList.getCount() <= conferenceList
						.getFooterViewsCount();
				setEmptyState(empty);
			}
		});
		conferenceList.setAdapter(adapter);
	}

	public final void setEmptyState(boolean empty) {
		// INVISIBLE rather than GONE keeps both views' layout space, so toggling never shifts the
		// layout.
		int v1 = (empty) ? View.VISIBLE : View.INVISIBLE;
		int v2 = (empty) ? View.INVISIBLE : View.VISIBLE;

		createFirstRoomView.setVisibility(v1);
		logoView.setVisibility(v2);

	}
}
