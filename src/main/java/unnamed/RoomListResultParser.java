package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseRoomList for the body.
 */
public final class RoomListResultParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseRoomList(body);
    }
}
