/*
 * Converts app version and store-link data between JSON and AppInfoData for a JsonCodec. fromJson
 * accepts either the bare object or one wrapped under a "result" key, and toJson writes the bare
 * object, so its output reads back through the same path. The extras map travels as a JSON-encoded
 * string nested inside the object, not as a nested object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoConverter extends JsonConverter {

    @Override
    public final Object fromJson(final String json) throws JSONException {
        AppLogger.LOG.debug("parseToModel:" + json);

        JSONObject jo = new JSONObject(json);
        if (jo.has("result") == true) {
            jo = jo.getJSONObject("result");
        }

        final AppInfoData dto = new AppInfoData();
        // Only version is required: getString throws JSONException when it is missing, while each
        // optString below yields an empty string instead.
        dto.version = jo.getString("version");
        dto.versionCode = jo.optString("versionCode");
        dto.marketAppLink = jo.optString("marketAppLink");
        dto.marketBrowserLink = jo.optString("marketBrowserLink");
        dto.marketShortUrl = jo.optString("marketShortUrl");

        final String extrasJson = jo.optString("extras");
        // Example: an extras string of {"k":"v"} is parsed a second time into the map {k=v}; an
        // empty or absent value leaves extras unset.
        if (StringUtils.isNotEmpty(extrasJson)) {
            final JSONObject jo_extras = new JSONObject(extrasJson);
            // Map<String, String>を取得
            final Iterator<String> iterator = jo_extras.keys();
            final Map<String, String> map = new HashMap<String, String>();

            while (iterator.hasNext()) {
                final String key = iterator.next();
                final String value = jo_extras.getString(key);
                map.put(key, value);
            }
            dto.extras = map;
        }

        return dto;
    }

    @Override
    public final JSONObject toJson(final Object model) throws JSONException {

        final AppInfoData dto = (AppInfoData) model;
        final JSONObject jo = new JSONObject();
        jo.put("version", dto.version);
        jo.put("versionCode", dto.versionCode);
        jo.put("marketAppLink", dto.marketAppLink);
        jo.put("marketBrowserLink", dto.marketBrowserLink);
        jo.put("marketShortUrl", dto.marketShortUrl);

        final Map<String, String> map = dto.extras;
        if (map != null) {
            final JSONObject jo_extras = new JSONObject(map);
            // Written back as a string so that fromJson's optString-then-parse path reads it
            // again.
            jo.put("extras", jo_extras.toString());
        }

        AppLogger.LOG.debug("parseToJson:" + jo.toString());

        return jo;
    }

}
