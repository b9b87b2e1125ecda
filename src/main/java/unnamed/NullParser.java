/*
 * Discards the response body, and the parsed result is always null.
 */
package unnamed;

import org.json.JSONObject;

public final class NullParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return null;
    }
}
