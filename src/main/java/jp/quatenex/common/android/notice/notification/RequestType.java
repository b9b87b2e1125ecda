/*
 * Kinds of notification request; NotificationController creates tasks with SHOW and POLLING.
 */
package jp.quatenex.common.android.notice.notification;

/**
 * NotificationTaskのリクエストタイプ
 *
 */
public enum RequestType {

	SHOW,

	GET,

	POLLING
}
