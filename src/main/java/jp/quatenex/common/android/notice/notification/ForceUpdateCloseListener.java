/*
 * Positive button of a maintenance dialog with button type 2: it opens the notice's link URL
 * through LanLinkUtil.sendToBrowser, then backgrounds the task and clears the static activity
 * without removing the notice from the cached list.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import unnamed.LanLinkUtil;
import unnamed.Notice;

final class ForceUpdateCloseListener implements DialogInterface.OnClickListener {

	private Notice notice;

	final NoticeActivityController controller;

	public ForceUpdateCloseListener(NoticeActivityController controller, Notice notice) {
		super();
		this.controller = controller;
		this.notice = notice;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LanLinkUtil.sendToBrowser(controller.activity, notice.getLinkUrl());
		controller.activity.moveTaskToBack(true);
    	NotificationController.setActivity(null);
	}

}
