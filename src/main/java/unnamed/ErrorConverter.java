/*
 * Maps a server error object to NoticeErrorDto and back; fromJson reads the fields from a nested
 * "error" object, where errorCode and timestamp are required and throw JSONException when missing,
 * and an absent errorMessage becomes an empty string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorConverter extends JsonConverter {

    @Override
    public final Object fromJson(final String json) throws JSONException {
        final JSONObject jo = new JSONObject(json);
        final NoticeErrorDto model = new NoticeErrorDto();
        final JSONObject jo_error = jo.getJSONObject("error");

        model.setErrorCode(jo_error.getString("errorCode"));
        model.setErrorMessage(jo_error.optString("errorMessage"));
        model.setTimestamp(jo_error.getLong("timestamp"));

        return model;
    }

    @Override
    public final JSONObject toJson(final Object json) throws JSONException {
        final NoticeErrorDto model = (NoticeErrorDto) json;
        final JSONObject jo = new JSONObject();
        jo.put("errorCode", model.getErrorCode());
        jo.put("errorMessage", model.getErrorMessage());
        jo.put("timestamp", model.getTimestamp());

        return jo;
    }

}
