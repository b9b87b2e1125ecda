/*
 * Ignores the JSON body and always answers with the request type given to the constructor, so
 * every response parses to that fixed value.
 */
package unnamed;

import org.json.JSONObject;

public final class ConstantParser extends JsonResponseParser {
    private RequestType requestType;

    @Override
    protected Object parseJson(JSONObject body) {
        return requestType;
    }

    public ConstantParser(RequestType requestType) {
        this.requestType = requestType;
    }
}
