package unnamed;

/**
 * One notification_pref row as read by NoticeDbHelper's select methods.
 */
public final class NotificationRecord {
	public long notiId;
	public String jsonData;
	public long readTimestamp;
}
