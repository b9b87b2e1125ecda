package unnamed;

import android.provider.BaseColumns;

/**
 * Column names of notification_pref; PREF_PROJECTION lists all four columns, including
 * BaseColumns._ID, in table order.
 */
final class NotificationColumns implements BaseColumns {

	public static final String _NOTI_ID = "noti_id";
	public static final String _NOTI_JSON = "noti_json_data";
	public static final String _NOTI_READ_TIMESTAMP = "noti_read_timestamp";

	public static final String[] PREF_PROJECTION = { _ID,
			_NOTI_ID, _NOTI_JSON, _NOTI_READ_TIMESTAMP };

}
