/*
 * Combined sync result: the notification list, app info and new count, each with its own
 * NoticeErrorDto field. toString labels the output UnifiedNoticesData.
 */
package unnamed;

/**
 * 통합 결과 모음 클래스
 *
 */
public final class SyncResponse {

	public NotificationList notifications;
	/** API error */
	public NoticeErrorDto notificationError;
	public AppInfoData appInfo;
	/** API error */
	public NoticeErrorDto appInfoError;
	public BoardNewCount newCount;
	/** API error */
	public NoticeErrorDto newCountError;

	@Override
	public final String toString() {
		return "UnifiedNoticesData [notifications=" + notifications
				+ ", notificationError=" + notificationError + ", appInfo="
				+ appInfo + ", appInfoError=" + appInfoError + ", newCount="
				+ newCount + ", newCountError=" + newCountError + "]";
	}

}
