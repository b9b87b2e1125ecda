/*
 * Link button for system notices: the base onClick first records the notice, removes it and shows
 * the next one, then the URL is tried as a LanLink, then as an HTTP link, and otherwise passed to
 * notifyLineNotice.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.DialogInterface;

import unnamed.LanLinkUtil;
import unnamed.Notice;
import unnamed.StringUtils;

/**
 * 普通リンクボタンリスナー
 */
final class NormalLinkButtonListener extends NoticeButtonListener {

	final NoticeActivityController outer;

	public NormalLinkButtonListener(NoticeActivityController controller, Notice notice) {
		super(controller, notice);
		this.outer = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		String url = notice.getLinkUrl();

		NoticeActivityController.logger.debug("NormalLinkButton url -> " + url);

		if (!StringUtils.isEmpty(url)) {
			// Single-pass loop: each break stops at the first handler that accepts the URL;
			// nothing is tried for an empty URL.
			while (true) {
				if (LanLinkUtil.handleLanLink(outer.activity, url)) {
					break;
				}

				if (LanLinkUtil.openHttpLink(outer.activity, url))	{
					break;
				}

				LanLinkUtil.notifyLineNotice(url);
				break;
			}
		}
	}
}
