package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseRoom for the body.
 */
public final class RoomResultParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseRoom(body);
    }
}
