/*
 * Static settings shared by the notification classes: the loop thread reads the polling interval
 * in minutes, the controller applies the request code as screen orientation unless it is -1, and
 * stop and disable each set their flag only one way in this class.
 */
package jp.quatenex.common.android.notice.notification;

/**
 * 通知処理のConfig情報
 *
 */
public final class NotificationConfig {

	private static Class activityClass = NoticeNotificationActivity.class;

	private static volatile boolean enabled = true;

	private static volatile int requestCode = -1;

	private static long interval = 10L;

	private static volatile boolean stopped;

	public static Class getActivityClass() {
		return activityClass;
	}

	public static long getInterval() {
		return interval;
	}

	public static void setInterval(long interval) {
		NotificationConfig.interval = interval;
	}

	public static boolean isStopped() {
		return stopped;
	}

	public static void stop()	{
		stopped = true;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void disable() {
		enabled = false;
	}

	public static int getRequestCode()	{
		return requestCode;
	}

	/**
	 * requestCodeをリセットする。
	 */
	public static void resetRequestCode() {
		requestCode = -1;
	}
}
