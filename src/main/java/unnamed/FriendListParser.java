/*
 * Turns a JSON response body into the result of ConferenceJson.parseContactPage.
 */
package unnamed;

import org.json.JSONObject;

public final class FriendListParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseContactPage(body);
    }
}
