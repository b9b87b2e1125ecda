/*
 * Turns a JSON response body into the result of ConferenceJson.parseUrls.
 */
package unnamed;

import org.json.JSONObject;

public final class FriendParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseUrls(body);
    }
}
