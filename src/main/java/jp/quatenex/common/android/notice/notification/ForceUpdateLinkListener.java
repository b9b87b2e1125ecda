/*
 * Update button of the non-cancelable forceupdate dialog: it tries the market link first and falls
 * back to a browser, then backgrounds the task; the notice is not removed, so it stays in the
 * cached list for the next resume.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import unnamed.LanLinkUtil;
import unnamed.Notice;
import unnamed.StringUtils;

final class ForceUpdateLinkListener implements DialogInterface.OnClickListener {

	private Notice notice;
	final NoticeActivityController controller;

	public ForceUpdateLinkListener(NoticeActivityController controller, Notice notice) {
		super();
		this.controller = controller;
		this.notice = notice;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		String url = notice.getLinkUrl();
		String marketUrl = notice.getMarketAppLink();

		NoticeActivityController.logger.debug("ForceUpdateLinkButtonListener linkUrl:" + url + " market:" + marketUrl);

		if (!LanLinkUtil.openGooglePlay(controller.activity, marketUrl)) {
			// Example: the link URL is empty and openGooglePlay returns false for the market link,
			// so the market link itself is handed to the browser.
			if (StringUtils.isEmpty(url)) {
				url = marketUrl;
			}
			LanLinkUtil.sendToBrowser(controller.activity, url);
		}

		controller.activity.moveTaskToBack(true);
    	NotificationController.setActivity(null);
	}
}
