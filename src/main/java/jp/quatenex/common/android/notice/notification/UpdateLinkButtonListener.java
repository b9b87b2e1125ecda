/*
 * Update button of non-forced update dialogs: the base onClick records and removes the notice and
 * shows the next one, then the market link is tried and, if openGooglePlay returns false, the link
 * URL goes to the browser.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import unnamed.LanLinkUtil;
import unnamed.Notice;

final class UpdateLinkButtonListener extends NoticeButtonListener {

	final NoticeActivityController outer;

	public UpdateLinkButtonListener(NoticeActivityController controller, Notice notice) {
		super(controller, notice);
		this.outer = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		String linkUrl = notice.getLinkUrl();
		String marketUrl = notice.getMarketAppLink();

		NoticeActivityController.logger.debug("UpdateLinkButtonClickListener linkUrl:" + linkUrl + " marketUrl:" + marketUrl);

		if (!LanLinkUtil.openGooglePlay(outer.activity, marketUrl)) {
			LanLinkUtil.sendToBrowser(outer.activity, linkUrl);
		}
	}
}
