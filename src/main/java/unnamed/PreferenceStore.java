/*
 * Reads and writes values in the private "line_notice_pref" preferences, including two cached
 * results: app info stored as JSON and per-board new-document counts, each saved with a timestamp.
 * With checkValid, the get methods reject entries older than a configured timeout by returning
 * null. Every method needs LineConfig to hold a context, otherwise getPreferences throws.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import jp.quatenex.common.android.notice.board.BoardConfig;

public final class PreferenceStore {

    /**
     * Missing keys read as false here and as 0 in getLong.
     */
    public static boolean getBoolean(final String key) {
        final SharedPreferences pref = getPreferences();
        return pref.getBoolean(key, false);
    }

    public static String getString(final String key, final String defValue) {
        final SharedPreferences pref = getPreferences();
        return pref.getString(key, defValue);
    }

    public static long getLong(final String key) {
        final SharedPreferences pref = getPreferences();
        return pref.getLong(key, 0);
    }

    public static void putBoolean(final String key, final boolean value) {
        final SharedPreferences pref = getPreferences();
        final SharedPreferences.Editor e = pref.edit();
        e.putBoolean(key, value);
        // commit writes synchronously before returning, here and in the other put methods.
        e.commit();
    }

    public static void putString(final String key, final String value) {
        final SharedPreferences pref = getPreferences();
        final SharedPreferences.Editor e = pref.edit();
        e.putString(key, value);
        e.commit();
    }

    public static void putLong(final String key, final long value) {
        final SharedPreferences pref = getPreferences();
        final SharedPreferences.Editor e = pref.edit();
        e.putLong(key, value);
        e.commit();
    }

    public static void putInt(final String key, final int value) {
        final SharedPreferences pref = getPreferences();
        final SharedPreferences.Editor e = pref.edit();
        e.putInt(key, value);
        e.commit();
    }

    private static SharedPreferences getPreferences() {
        final Context context = LineConfig.getContext();
        if (context == null) {
            // This unchecked exception propagates out of every get and put method when no context
            // is configured.
            throw new RuntimeException("getSharedPreferences context is null");
        }

        return context.getSharedPreferences(
                "line_notice_pref", Context.MODE_PRIVATE);
    }

    public static void clearPreferences() {
        final SharedPreferences pref = getPreferences();
        final SharedPreferences.Editor e = pref.edit();
        e.clear();
        e.commit();
    }

    public static AppInfoData getAppInfo(final boolean checkValid) {
        final String json = getString("app_info", "");

        if (StringUtils.isEmpty(json)) {
            return null;
        }

        // The entry stays valid only while the current time is before the saved time plus the
        // timeout, as TimeUtil.isNotExpired computes it; a missing timestamp reads as 0 and so
        // counts as expired.
        if (checkValid) {
            // check cache time
            final long timestamp = getLong("appInfo_timestamp");
            final boolean diffTime = TimeUtil.isNotExpired(timestamp, CacheSettings.getCacheSeconds());
            if (!diffTime) {
                return null;
            }
        }

        final JsonCodec c =
                new JsonCodec(new AppInfoConverter());
        try {
            // A JSON parse error is treated like missing data and returns null.
            return (AppInfoData) c.fromJson(json);
        } catch (final JSONException e) {
            // do nothing
        }
        return null;
    }

    public static BoardNewCount getNewDocumentCount(final String boardId, final boolean checkValid) {
        final String key = "new_document_count_" + boardId;

        final SharedPreferences pref = getPreferences();
        // -1 marks an absent count, so a stored 0 is still returned.
        final int newCount = pref.getInt(key, -1);

        if (newCount < 0) {
            // no data
            return null;
        }

        if (checkValid) {
            // check expired
            final long timestamp = getLong("new_count_timestamp_" + boardId);
            // e.g. a count saved at time t with a timeout of 5 stays valid until t + 5 * 60000 ms.
            final boolean diffTime = TimeUtil.isNotExpired(timestamp, BoardConfig.getTimeout());
            if (!diffTime) {
                return null;
            }
        }

        final BoardNewCount boardNewCount = new BoardNewCount();
        boardNewCount.setNewCount(newCount);
        return boardNewCount;
    }

    public static void saveAppInfo(final AppInfoData appInfo) {
        final JsonCodec c =
                new JsonCodec(new AppInfoConverter());
        try {
            putString("app_info", c.toJsonString(appInfo));
        } catch (final JSONException e) {
            // do nothing
        }
        putLong("appInfo_timestamp", System.currentTimeMillis());
    }

    public static void saveNewDocumentCount(final String boardId, final BoardNewCount newCount) {
        // Count and timestamp are separate commits keyed by board id; e.g. board "b1" uses
        // new_document_count_b1 and new_count_timestamp_b1.
        putInt("new_document_count_" + boardId, newCount.getNewCount());
        putLong("new_count_timestamp_" + boardId, System.currentTimeMillis());
    }
}
