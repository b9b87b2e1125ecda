/*
 * On a back-key cancel of a maintenance dialog, sends the task to the background and clears the
 * activity held by NotificationController; the notice stays in the cached list.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;


/**
 * バックキーを押して終了
 *
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final NoticeActivityController controller;

	public FinishOnCancelListener(NoticeActivityController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		controller.activity.moveTaskToBack(true);
    	NotificationController.setActivity(null);
	}
}
