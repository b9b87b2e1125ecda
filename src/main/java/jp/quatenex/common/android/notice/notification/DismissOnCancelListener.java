/*
 * Handles a back-key cancel of a notice dialog the same way as a plain close button: it records
 * the notice through NoticeUtil.updateDb with the notice's own repeat flag, removes it from the
 * shared cached list and asks the controller for the next notice.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import java.util.List;

import unnamed.Notice;
import unnamed.NoticeManager;
import unnamed.NoticeUtil;

/**
 * バックキーによる終了リスナー
 *
 */
final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	private Notice notice;

	final NoticeActivityController controller;

	public DismissOnCancelListener(NoticeActivityController controller, Notice notice) {
		super();
		this.controller = controller;
		this.notice = notice;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
        NoticeUtil.updateDb(notice.getNoticeId(), notice.isRepeat());
        List<Notice> currentList = NoticeManager.getCachedNotifications();
        currentList.remove(notice);
        controller.showNextNotice();
	}
}
