package unnamed;

import org.json.JSONObject;

/**
 * Delegates to parseAuthToken despite the class name.
 */
public final class RoomListParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseAuthToken(body);
    }
}
