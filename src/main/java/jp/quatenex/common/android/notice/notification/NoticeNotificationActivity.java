package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Shows the pending popup notices one after another; NoticeActivityController does the work.
 */
public class NoticeNotificationActivity extends Activity {

	private NoticeActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new NoticeActivityController(this);
		controller.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (controller.onKeyPressed(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
