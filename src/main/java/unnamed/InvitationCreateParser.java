/*
 * Turns a JSON response body into the result of ConferenceJson.parseUrl.
 */
package unnamed;

import org.json.JSONObject;

public final class InvitationCreateParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseUrl(body);
    }
}
