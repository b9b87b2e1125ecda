/*
 * Turns a JSON response body into the result of ConferenceJson.parseServiceConfig.
 */
package unnamed;

import org.json.JSONObject;

public final class MetaDataParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseServiceConfig(body);
    }
}
