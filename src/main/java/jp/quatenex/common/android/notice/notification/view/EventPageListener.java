package jp.quatenex.common.android.notice.notification.view;

/**
 * Told when the user closes a page notice.
 */
public interface EventPageListener {
	void onClose();
}
