package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseRoomEvents for the body.
 */
public final class RoomHistoryParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseRoomEvents(body);
    }
}
