/*
 * Default dialog button: dismisses the dialog, records the notice through NoticeUtil.updateDb with
 * its repeat flag, removes it from the cached list and shows the next notice. Subclasses call this
 * first, so their link action runs after the next notice has been set up.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import java.util.List;

import unnamed.Notice;
import unnamed.NoticeManager;
import unnamed.NoticeUtil;

/**
 * ボタンを押したときのリスナー
 **/
class NoticeButtonListener implements DialogInterface.OnClickListener {

	protected Notice notice;

	final NoticeActivityController controller;

	public NoticeButtonListener(NoticeActivityController controller, Notice notice) {
		super();
		this.controller = controller;
		this.notice = notice;
	}

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

        NoticeUtil.updateDb(notice.getNoticeId(), notice.isRepeat());
        List<Notice> currentList = NoticeManager.getCachedNotifications();
        currentList.remove(notice);
        controller.showNextNotice();
	}
}
