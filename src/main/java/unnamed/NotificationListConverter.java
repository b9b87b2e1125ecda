/*
 * Converts a notification list between JSON and NotificationList: the header fields are handled
 * here, and each element of the notifications array goes through NoticeConverter via the
 * noticeConverter codec, in both directions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListConverter extends JsonConverter {

    /**
     * One codec instance is reused for every element; NoticeConverter keeps no state between
     * calls.
     */
    JsonCodec noticeConverter = new JsonCodec(new NoticeConverter());

    @Override
    public final Object fromJson(final String json) throws JSONException {

        JSONObject jo = new JSONObject(json);
        if (jo.has("result") == true) {
            jo = jo.getJSONObject("result");
        }

        final NotificationList target = new NotificationList();

        // lastRv, count and timestamp are required; internal defaults to false.
        target.setLastRv(jo.getLong("lastRv"));
        target.setCount(jo.getInt("count"));
        target.setTimestamp(jo.getLong("timestamp"));
        target.setInternal(jo.optBoolean("internal"));

        // Json文字列の中の配列notificationsを取り出してmodelにセット
        final JSONArray jo_array = jo.getJSONArray("notifications");
        if (jo_array != null) {
            target.setNotifications(notificationsFromJson(jo_array));
        }

        return target;
    }

    @Override
    public final JSONObject toJson(final Object json) throws JSONException {

        final NotificationList model = (NotificationList) json;

        final JSONObject jo = new JSONObject();
        jo.put("lastRv", model.getLastRv());
        jo.put("count", model.getCount());
        jo.put("timestamp", model.getTimestamp());
        jo.put("internal", model.isInternal());

        // A null list omits the notifications key entirely.
        if (model.getNotifications() != null) {
            jo.put("notifications", notificationsToJson(model));
        }

        return jo;
    }

    private JSONArray notificationsToJson(final NotificationList model)
            throws JSONException {
        final List<JSONObject> list = new ArrayList<JSONObject>();
        for (final Notice notice : (List<Notice>) model.getNotifications()) {
            // A null element becomes a null entry, because the codec returns null for a null
            // model.
            list.add(noticeConverter.toJsonObject(notice));
        }

        return new JSONArray(list);
    }

    private List<Notice> notificationsFromJson(final JSONArray ja)
            throws JSONException {
        final List<Notice> list = new ArrayList<Notice>();

        for (int i = 0; ja.length() > i; i++) {
            // Each element is cast to JSONObject and re-serialized so it can go through the
            // codec's string API. The string is at least "{}", so the codec's empty-input check
            // never skips it, and NoticeConverter unwraps any "result" key inside it.
            final String jo_str = ((JSONObject) ja.get(i)).toString();
            final Notice notice = (Notice) noticeConverter.fromJson(jo_str);
            list.add(notice);

        }
        return list;
    }

}
