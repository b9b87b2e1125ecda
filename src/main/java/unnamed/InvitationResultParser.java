/*
 * Turns a JSON response body into the result of ConferenceJson.parseInvitation.
 */
package unnamed;

import org.json.JSONObject;

public final class InvitationResultParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseInvitation(body);
    }
}
