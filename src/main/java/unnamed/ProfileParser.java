/*
 * Turns a JSON response body into the result of ConferenceJson.parseUserProfile.
 */
package unnamed;

import org.json.JSONObject;

public final class ProfileParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseUserProfile(body);
    }
}
