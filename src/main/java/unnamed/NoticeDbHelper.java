/*
 * Stores notices in a local SQLite database with two tables: notification_pref holds one row per
 * notice id with its JSON and read timestamp, and notification_image holds image bytes keyed by
 * image URL and tagged with a notice id. Every public method is synchronized on the helper, opens
 * a writable database, and closes it and any cursor before returning when the calls succeed.
 * Upserts query first and then choose update or insert. deleteNotification removes a notice's rows
 * from both tables. The tables are created on first open and rebuilt or extended on upgrade.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class NoticeDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "linenotice_pref.db";
	private static final int DB_VERSION = 2;
	private static final String TABLE_NOTIFICATION_PREF = "notification_pref";
	private static final String TABLE_NOTIFICATION_IMAGE = "notification_image";
	private static LanLog logger;
	/**
	 * noti_id is not declared unique, so a single row per notice depends on insertOrUpdatePref
	 * querying for an existing row before writing.
	 */
	private final String createPrefSql= "CREATE TABLE notification_pref (_id INTEGER PRIMARY KEY,noti_id LONG,noti_json_data STRING,noti_read_timestamp LONG);";

	/**
	 * image_url is the primary key, so inserting a URL already stored fails; insertOrUpdateImage
	 * checks first and updates instead.
	 */
	private final String createImageSql = "CREATE TABLE notification_image (image_url STRING PRIMARY KEY,noti_id LONG,image_data BLOB);";

	private final String dropPrefSql = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_PREF;

	private final String dropImageSql = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_IMAGE;

	static {
		NoticeDbHelper.logger = new LanLog("LAN-NotificationDB");
	}

	public NoticeDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		logger.debug("create!!");
		createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		logger.debug("NotificationPrefDBHelper onUpgrade!!");
		// The step from version 1 to 2 only adds the image table and keeps stored notices; any
		// other version pair drops and recreates both tables, losing all rows.
		if (oldVersion == 1 && currentVersion == 2) {
			db.execSQL(this.createImageSql);
			return;
		}
		dropTables(db);
		createTables(db);
	}

	/**
	 * Wipes every notice and image by dropping and recreating both tables.
	 */
	public final synchronized void recreateTables() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			dropTables(db);
			createTables(db);
		} catch (SQLiteException e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public final synchronized void insertOrUpdatePref(long notiId, String jsonData, long readTimestamp) {
		// The id is formatted straight into the clause, for example noti_id=42; as a long it needs
		// no quoting.
		String whereClause = String.format("%s=%s", NotificationColumns._NOTI_ID, notiId);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query(TABLE_NOTIFICATION_PREF, new String[] { NotificationColumns._NOTI_ID }, whereClause, null, null, null, null);
		} catch (Exception e) {
			NoticeDbHelper.logger.error("insertOrUpdate ", e);
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put(NotificationColumns._NOTI_ID, notiId);
		// With null JSON an update leaves the stored JSON as it is, while an insert leaves the
		// column NULL.
		if (jsonData != null) {
			contentValues.put(NotificationColumns._NOTI_JSON, jsonData);
		}
		// The read timestamp is always written, so an update replaces the stored value with the
		// one passed in.
		contentValues.put(NotificationColumns._NOTI_READ_TIMESTAMP, readTimestamp);

		// An existing row means update every row with this id; otherwise a new row is inserted.
		if (cursor != null && cursor.getCount() > 0) {

			db.update(TABLE_NOTIFICATION_PREF, contentValues, whereClause, null);
		} else {
			try {
				db.insertOrThrow(TABLE_NOTIFICATION_PREF, null, contentValues);

			} catch (Exception e) {
				NoticeDbHelper.logger.error("insertOrUpdate insert", e);
			}

		}
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
	}

	public final synchronized void insertOrUpdateImage(String bannerImgUrl, long notiId, byte[] bitmap) {
		// The URL is bound as an argument; String.valueOf turns a null URL into the text "null"
		// for this lookup.
		String whereClause = String.format("%s=?", ImageColumns._IMAGE_URL);
		String[] whereArgs = { String.valueOf(bannerImgUrl) };
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query(TABLE_NOTIFICATION_IMAGE, new String[] { ImageColumns._IMAGE_URL }, whereClause, whereArgs, null, null, null);
		} catch (Exception e) {
			NoticeDbHelper.logger.error("insertImage ", e);
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put(ImageColumns._IMAGE_URL, bannerImgUrl);
		contentValues.put(NotificationColumns._NOTI_ID, notiId);
		// A null image leaves stored bytes unchanged on update and the column NULL on insert.
		if (bitmap != null) {
			contentValues.put(ImageColumns._IMAGE_DATA, bitmap);
		}
		if (cursor != null && cursor.getCount() > 0) {
			db.update(TABLE_NOTIFICATION_IMAGE, contentValues, whereClause, whereArgs);
		} else {
			try {
				db.insertOrThrow(TABLE_NOTIFICATION_IMAGE, null, contentValues);

			} catch (Exception e) {
				NoticeDbHelper.logger.error("insertImage ", e);
			}
		}
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
	}

	/**
	 * Removes both the pref row and any image rows that share this notice id.
	 */
	public final synchronized void deleteNotification(long notiId) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.delete(TABLE_NOTIFICATION_PREF, String.format("%s=%s", NotificationColumns._NOTI_ID, notiId), null);
			db.delete(TABLE_NOTIFICATION_IMAGE, String.format("%s=%s", NotificationColumns._NOTI_ID, notiId), null);
		} catch (SQLiteException e) {
			NoticeDbHelper.logger.error("deleteNotification", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns null when the database cannot be opened, when no row matches, or when reading the
	 * columns throws; with several matching rows only the first is read.
	 */
	public final synchronized NotificationRecord selectNotification(long notiId) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (SQLiteException e) {
			NoticeDbHelper.logger.error("select1", e);
			return null;
		}

		String whereClause = String.format("%s=%s", NotificationColumns._NOTI_ID, notiId);
		Cursor cursor = db.query(TABLE_NOTIFICATION_PREF, NotificationColumns.PREF_PROJECTION, whereClause, null, null, null, null);

		NotificationRecord result = null;
		if (cursor.moveToFirst()) {
			try {
				int idColumn = cursor.getColumnIndexOrThrow(NotificationColumns._NOTI_ID);
				int jsonColumn = cursor.getColumnIndexOrThrow(NotificationColumns._NOTI_JSON);
				int timestampColumn = cursor.getColumnIndex(NotificationColumns._NOTI_READ_TIMESTAMP);

				result = new NotificationRecord();
				result.notiId = cursor.getLong(idColumn);
				result.jsonData = cursor.getString(jsonColumn);
				result.readTimestamp = cursor.getLong(timestampColumn);
			} catch (Exception e) {
				NoticeDbHelper.logger.error("select2", e);
			}
		}
		cursor.close();
		db.close();

		return result;
	}

	/**
	 * Returns the bytes from the first row stored under this URL, or null when there is none or it
	 * cannot be read.
	 */
	public final synchronized byte[] selectImage(String bannerImgUrl) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (SQLiteException e) {
			NoticeDbHelper.logger.error("select1", e);
			return null;
		}

		byte[] result = null;
		String whereClause = String.format("%s=?", ImageColumns._IMAGE_URL);
		String[] whereArgs = { String.valueOf(bannerImgUrl) };
		Cursor cursor = db.query(TABLE_NOTIFICATION_IMAGE, ImageColumns.IMAGE_PROJECTION, whereClause, whereArgs, null, null, null);
		if (cursor.moveToFirst()) {
			try {
				int imageColumn = cursor.getColumnIndexOrThrow(ImageColumns._IMAGE_DATA);
				result = cursor.getBlob(imageColumn);
			} catch (Exception e) {
				NoticeDbHelper.logger.error("select2", e);
			}
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Returns an empty list when the query fails; rows come in query order since no ORDER BY is
	 * given, and the elements are NotificationRecord objects.
	 */
	public final synchronized ArrayList selectAllNotifications() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			cursor = db.query(TABLE_NOTIFICATION_PREF, NotificationColumns.PREF_PROJECTION, null, null, null, null, null);
		} catch (SQLiteException e) {
			NoticeDbHelper.logger.error("selectAll", e);
		}
		ArrayList<NotificationRecord> notiDatalist = new ArrayList<NotificationRecord>();
		if (cursor == null) {
			if (db != null)
				db.close();
		} else {
			int idColumn = cursor.getColumnIndex(NotificationColumns._NOTI_ID);
			int jsonColumn = cursor.getColumnIndex(NotificationColumns._NOTI_JSON);
			int timestampColumn = cursor.getColumnIndex(NotificationColumns._NOTI_READ_TIMESTAMP);

			// The cursor starts before the first row, so moveToNext visits every row once.
			while (cursor.moveToNext()) {
				NotificationRecord notiData = new NotificationRecord();
				notiData.notiId = cursor.getLong(idColumn);
				notiData.jsonData = cursor.getString(jsonColumn);
				notiData.readTimestamp = cursor.getLong(timestampColumn);
				notiDatalist.add(notiData);
			}
			cursor.close();
			db.close();
		}
		return notiDatalist;
	}

	/**
	 * Uses the same CREATE statements as the createPrefSql and createImageSql fields.
	 */
	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notification_pref (_id INTEGER PRIMARY KEY,noti_id LONG,noti_json_data STRING,noti_read_timestamp LONG);");

		db.execSQL("CREATE TABLE notification_image (image_url STRING PRIMARY KEY,noti_id LONG,image_data BLOB);");
	}

	private static void dropTables(SQLiteDatabase db) {
		db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NOTIFICATION_PREF).toString());
		db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(TABLE_NOTIFICATION_IMAGE).toString());
	}

}
