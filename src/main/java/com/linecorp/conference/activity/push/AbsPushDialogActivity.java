/*
 * Shows a pushed call-request notification as a dialog and lets subclasses decide what joining or
 * closing does. onCreate reads the notification fields from the launching intent, fills in the
 * sender picture, name and message, and wires both buttons to one listener. That listener calls
 * onCancelled, or onJoinRequested with roomId, and then finishes the activity in either case.
 */
package com.linecorp.conference.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsHelper;
import unnamed.CacheManager;
import unnamed.ChatInfo;
import unnamed.ImageLoader;
import unnamed.PushNotificationHelper;
import unnamed.StringUtils;

public abstract class AbsPushDialogActivity extends BaseActivity {
	private TextView contentView;
	private ImageView senderProfileView;
	private TextView senderNameView;
	private View.OnClickListener buttonListener;

	private String roomName;
	private String title;
	private String titleKey;
	private String mid;
	/**
	 * Read by the nested listener and passed to onJoinRequested. It is null when the intent has no
	 * room_id extra.
	 */
	String roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.pushdialog, null));

		Intent intent = getIntent();
		titleKey = intent.getStringExtra("notification_title_key");
		mid = intent.getStringExtra("notification_from_mid");
		roomId = intent.getStringExtra("room_id");
		title = intent.getStringExtra("notification_title");
		roomName = intent.getStringExtra("notification_room_name");

		senderProfileView = (ImageView)findViewById(R.id.sender_profile);
		senderNameView = (TextView)findViewById(R.id.sender_name);
		contentView = (TextView)findViewById(R.id.content);
		View cancelButton = findViewById(R.id.dialog_cancel_button);
		View okButton = findViewById(R.id.dialog_ok_button);
		
		// The picture is loaded only when a sender id is present and that contact is cached;
		// otherwise the view keeps its layout default.
		if (StringUtils.isNotEmpty(mid)) {
			ChatInfo chatInfo = CacheManager.getInstance().getContact(mid);
			if (chatInfo != null) {
				String iconURL = chatInfo.getIconUrl();				
				ImageLoader.getInstance();
				ImageLoader.loadLocal(iconURL, senderProfileView);
			}
		}
		senderNameView.setText(title);

		String content = PushNotificationHelper.getNotificationText(this, titleKey, roomName);
		// A null text leaves the layout's content text in place.
		if (content != null) {
			contentView.setText(content);
		}
		
		buttonListener = new DialogButtonListener(this);

		cancelButton.setOnClickListener(buttonListener);
		okButton.setOnClickListener(buttonListener);
	}

	protected abstract void onJoinRequested(String id);
	protected abstract void onCancelled();

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, not only on the first display.
		AnalyticsHelper.sendScreen("Notification of Request Call");
	}

	private static final class DialogButtonListener implements View.OnClickListener {

		final AbsPushDialogActivity owner;

		DialogButtonListener(AbsPushDialogActivity handler) {
			owner = handler;
		}

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancel_button:
				owner.onCancelled();
				break;
			case R.id.dialog_ok_button:
				owner.onJoinRequested(owner.roomId);
				break;
			}
			// Runs after either hook, so subclasses must not rely on the activity staying alive
			// after onJoinRequested returns.
			owner.finish();
		
		}
	}
}
