package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseAuthToken for the body.
 */
public final class LoginResultParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseAuthToken(body);
    }
}
