/*
 * Converts the board's new-item count between JSON and BoardNewCount, reading newCount as a
 * required int from the bare object or from under a "result" key, and writing it back unwrapped.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeCountConverter extends JsonConverter {

    @Override
    public final Object fromJson(final String json) throws JSONException {
        JSONObject jo = new JSONObject(json);

        if (jo.has("result") == true) {
            jo = jo.getJSONObject("result");
        }

        final BoardNewCount model = new BoardNewCount();
        model.setNewCount(jo.getInt("newCount"));

        return model;
    }

    @Override
    public final JSONObject toJson(final Object json) throws JSONException {
        final BoardNewCount model = (BoardNewCount) json;
        final JSONObject jo = new JSONObject();
        jo.put("newCount", model.getNewCount());

        return jo;
    }
}
