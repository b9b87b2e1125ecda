/*
 * Splits one sync response into three sections, notifications, noticeNewCount and app, each of
 * which succeeds or fails on its own, and converts each with its own codec. In fromJson a section
 * holding a "result" key is passed whole to its model converter, which unwraps it, and any other
 * section is parsed by ErrorConverter into the matching error field. toJson writes the model when
 * present and otherwise the error dto.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyncResponseConverter extends JsonConverter {

    JsonCodec notificationConverter = new JsonCodec(
            new NotificationListConverter());

    JsonCodec noticeCountConverter = new JsonCodec(new NoticeCountConverter());

    JsonCodec appConverter = new JsonCodec(new AppInfoConverter());

    /**
     * Shared by all three sections, since their error objects have the same shape.
     */
    JsonCodec errorConverter = new JsonCodec(new ErrorConverter());

    @Override
    public final Object fromJson(final String json) throws JSONException {

        JSONObject jo = new JSONObject(json);
        if (jo.has("result") == true) {
            jo = jo.getJSONObject("result");
        }

        final SyncResponse response = new SyncResponse();
        // All three sections are required: getJSONObject throws JSONException if one is missing or
        // not an object.
        JSONObject subObj = jo.getJSONObject("notifications");
        // Example: a section of {"result":{...}} fills notifications, while {"error":{...}} fills
        // notificationError and leaves notifications null; a section with neither key throws,
        // because ErrorConverter requires the error key.
        if (subObj.has("result") == true) {
            response.notifications = (NotificationList) notificationConverter
                    .fromJson(subObj.toString());
        } else {
            response.notificationError = (NoticeErrorDto) errorConverter
                    .fromJson(subObj.toString());
        }

        subObj = jo.getJSONObject("noticeNewCount");
        if (subObj.has("result") == true) {
            response.newCount = (BoardNewCount) noticeCountConverter
                    .fromJson(subObj.toString());
        } else {
            response.newCountError = (NoticeErrorDto) errorConverter
                    .fromJson(subObj.toString());
        }

        subObj = jo.getJSONObject("app");
        if (subObj.has("result") == true) {
            response.appInfo = (AppInfoData) appConverter.fromJson(subObj
                    .toString());
        } else {
            response.appInfoError = (NoticeErrorDto) errorConverter
                    .fromJson(subObj.toString());
        }

        return response;
    }

    @Override
    public final JSONObject toJson(final Object json) throws JSONException {

        final SyncResponse model = (SyncResponse) json;

        final JSONObject jo = new JSONObject();

        if (model.notifications != null) {
            // Sections are written as nested objects, so fromJson can read them with getJSONObject.
            jo.put("notifications", new JSONObject(notificationConverter
                    .toJsonString(model.notifications)));
        } else {
            jo.put("notifications", new JSONObject(errorConverter
                    .toJsonString(model.notificationError)));
        }

        if (model.newCount != null) {
            jo.put("noticeNewCount", new JSONObject(noticeCountConverter
                    .toJsonString(model.newCount)));
        } else {
            jo.put("noticeNewCount", new JSONObject(errorConverter
                    .toJsonString(model.newCountError)));
        }

        if (model.appInfo != null) {
            jo.put("app", new JSONObject(appConverter.toJsonString(model.appInfo)));
        } else {
            jo.put("app", new JSONObject(errorConverter.toJsonString(model.appInfoError)));
        }

        return jo;
    }
}
