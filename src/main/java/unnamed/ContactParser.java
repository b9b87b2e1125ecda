package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseContactPage for the body.
 */
public final class ContactParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseContactPage(body);
    }
}
