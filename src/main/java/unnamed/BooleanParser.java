/*
 * Turns a JSON response body into the result of ConferenceJson.parseSuccess.
 */
package unnamed;

import org.json.JSONObject;

public final class BooleanParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseSuccess(body);
    }
}
