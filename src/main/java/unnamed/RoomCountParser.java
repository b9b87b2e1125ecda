package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseCount for the body.
 */
public final class RoomCountParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseCount(body);
    }
}
