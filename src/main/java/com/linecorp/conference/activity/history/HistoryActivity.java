/*
 * Shows a room's event history as a paged list. onResume and HistoryScrollListener call
 * loadHistory, which requests one page from ApiRequestManager with the room id from the intent's
 * "room_id" extra and lastEventId as the cursor, and shows a cancellable progress dialog.
 * loadCallback closes the dialog, appends the listed event types to the adapter, advances
 * lastEventId past every event it processes and records whether more pages exist. onCreate builds
 * the callback and the views that the callback reads before any load can start.
 */
package com.linecorp.conference.activity.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.ActionResult;
import unnamed.CallRecord;
import unnamed.ChunkHolder;
import unnamed.DialogFactory;
import unnamed.RequestType;
import unnamed.ResultCallback;

public class HistoryActivity extends BaseActivity {

	ListView listView;

	HistoryListAdapter adapter;

	TextView infoText;

	/**
	 * Cursor sent with each page request: 0 for the first page, then the start time of the last
	 * event processed.
	 */
	volatile long lastEventId = 0;

	/**
	 * Taken from the page holder's isReady flag, and it gates the automatic follow-up request
	 * below.
	 */
	boolean hasMore;

	private String roomId;

	private ResultCallback loadCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		roomId = intent.getStringExtra("room_id");

		this.loadCallback = new ResultCallback() {

			@Override
			public void onResult(final ActionResult result) {
				// The dialog is dismissed before any branch, so it closes on both success and
				// failure.
				HistoryActivity.this.dismissProgressDialog();
				if (result.isSuccess()) {
					Object data = result.getData();
					if (data instanceof ChunkHolder) {
						ChunkHolder holder = (ChunkHolder) data;
						hasMore = holder.isReady();
						CallRecord[] list = holder.getChunks();
						// The row count before the page, compared after the loop to see whether
						// the page added anything.
						int before = adapter.getCount();
						for (CallRecord event : list) {
							if (event == null) {
								continue;
							}
							HistoryEventType eventType = event.getHistory();
							// Only these types are listed; others, including NOVALUE, are skipped
							// but still move the cursor.
							switch (eventType) {
							case CONNECT:
							case DISCONNECT:
							case INVITE:
							case KICK:
							case LEAVE:
							case UPDATE_ROOM_NAME:
							case UPDATE_ROOM_PICTURE:
								adapter.addEvent(event);
								infoText.setVisibility(View.GONE);
								// Events are assumed to arrive in order, so the last one seen
								// sets the next cursor.
								lastEventId = event.getStartedAt();
								break;
							default:
								// Otherwise, we don't show UI.
								lastEventId = event.getStartedAt();
								break;
							}
						}
						// A page of skipped events adds no row, so the scroll listener would wait.
						if (hasMore && list.length > 0 && adapter.getCount() == before) {
							loadHistory();
						}
					}
				} else {
					// On failure the cursor is left unchanged, so the next loadHistory asks for
					// the same page again.
					infoText.setText(getString(R.string.error_loading));
					infoText.setVisibility(View.VISIBLE);
				}
			}
		};

		setContentView(R.layout.conference_history_layout);
		listView = (ListView) this.findViewById(R.id.history_list);
		listView.setOnScrollListener(new HistoryScrollListener(this));
		adapter = new HistoryListAdapter(this);
		listView.setAdapter(adapter);
		infoText = (TextView) findViewById(R.id.history_info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.sendScreen("Group History");
		// Each resume requests with the current cursor rather than 0, and rows already in the
		// adapter are kept.
		loadHistory();
	}

	final void loadHistory() {
		final RequestType request = ApiRequestManager.getRoomHistory(this.loadCallback, roomId, lastEventId);
		DialogFactory.createProgressDialog(this, 1, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(final DialogInterface dialog) {
				// The request handle may be null, so cancelling the dialog cancels tasks only when
				// one exists.
				if (request != null) {
					ApiRequestManager.cancelTasks(request);
				}
			}
		}).show();
	}

}
