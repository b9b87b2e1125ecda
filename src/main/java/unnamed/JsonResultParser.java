/*
 * Base class for response parsers. setJson stores the raw text, parse turns it into a JSONObject
 * and hands that to the subclass's parseResult, and getResult returns what was produced.
 * applyStatus copies the error code of the parsed object into a response.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResultParser implements AsyncJsonSource {
    protected Object result;
    private String rawJson;
    private JSONObject jsonObject;

    @Override
    public final void setJson(String str) {
        rawJson = str;
    }

    @Override
    public final void parse() {
        try {
            jsonObject = new JSONObject(rawJson);
            // Invalid JSON is logged and neither field is reassigned. getResult then returns the
            // value from any earlier parse, or null on a fresh parser.
            result = parseResult(jsonObject);
        } catch (JSONException ex) {
            Log2.error(LogType.SERVER, this, "parsing error.", ex);
        }
    }

    @Override
    public final Object getResult() {
        return result;
    }

    public final void applyStatus(ApiResponse hr) {
        // -1 means no JSON object was ever parsed.
        hr.setStatusCode(jsonObject != null ? JsonUtil.getErrorCode(jsonObject) : -1);
    }

    protected abstract Object parseResult(JSONObject json);
}
