/*
 * Turns a JSON response body into the result of ConferenceJson.parseJoinInfo.
 */
package unnamed;

import org.json.JSONObject;

public final class JoinRoomResultParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseJoinInfo(body);
    }
}
