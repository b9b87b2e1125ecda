/*
 * Terminate button of a maintenance dialog: it dismisses the dialog, sends the task to the
 * background and clears the static activity, leaving the notice in the cached list.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;


final class TerminateListener implements DialogInterface.OnClickListener {

	final NoticeActivityController controller;

	TerminateListener(NoticeActivityController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.activity.moveTaskToBack(true);
	    NotificationController.setActivity(null);
    }
}
