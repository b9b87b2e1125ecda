package jp.quatenex.common.android.notice.notification;

import unnamed.NoticeListHolder;

/**
 * Holds the notice types the host app wants shown and requests them from the server.
 */
public final class NoticeNotifier {

	private static NoticeListHolder targetTypes = new NoticeListHolder();

	public static void setTargetTypes(NoticeListHolder holder) {
		targetTypes = holder;
	}

	/**
	 * Requests the notices of the target types once; the polling loop requests them afterwards.
	 */
	public static void start() {
		NotificationController.showNotice(targetTypes);
	}
}
