package jp.quatenex.common.android.notice.notification;

/**
 * Entry points for the notice polling: the interval and stop flag live in NotificationConfig, the
 * loop and the requests in NotificationController.
 */
public final class NotificationScheduler {

	/**
	 * Polling interval in minutes, read when the loop starts.
	 */
	public static void setInterval(long interval) {
		NotificationConfig.setInterval(interval);
	}

	public static void start() {
		NotificationController.startLoop();
	}

	public static void stop() {
		NotificationConfig.stop();
	}

	public static void refresh() {
		NotificationController.refreshNotices();
	}
}
