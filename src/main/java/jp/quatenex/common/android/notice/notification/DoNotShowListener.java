/*
 * Works like NoticeButtonListener for the "do not show" button, except that it passes false to
 * NoticeUtil.updateDb instead of the notice's isRepeat() value; it then drops the notice from the
 * cached list and lets the controller show the next one.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import java.util.List;

import unnamed.Notice;
import unnamed.NoticeManager;
import unnamed.NoticeUtil;

/**
 * 本当に表示しないボタンのリスナー
 */
final class DoNotShowListener implements DialogInterface.OnClickListener {

	private Notice notice;

	final NoticeActivityController controller;

	public DoNotShowListener(NoticeActivityController controller, Notice notice) {
		super();
		this.controller = controller;
		this.notice = notice;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NoticeUtil.updateDb(notice.getNoticeId(), false);
        List<Notice> currentList = NoticeManager.getCachedNotifications();
        currentList.remove(notice);
		controller.showNextNotice();
	}
}
