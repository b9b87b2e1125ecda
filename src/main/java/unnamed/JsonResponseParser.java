/*
 * Base for parsers that turn a JSON response body into a result object. setInput stores the body,
 * parse builds the JSONObject and hands it to parseJson, and getResult returns what parseJson
 * produced. Calls must come in the order setInput, then parse, then getResult or applyStatus.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseParser
    implements Parser
{

    public JsonResponseParser()
    {
    }

    @Override
    public final void setInput(String input)
    {
        rawBody = input;
    }

    @Override
    public final void parse()
    {
        try
        {
            JSONObject jsonobject = new JSONObject(rawBody);
            json = jsonobject;
            result = parseJson(jsonobject);
        }
        catch (JSONException jsonexception)
        {
            Logger.log(LogCategory.SERVER, this, "parsing error.", jsonexception);
        }
    }

    @Override
    public final Object getResult()
    {
        return result;
    }

    protected abstract Object parseJson(JSONObject jsonobject);

    public final void applyStatus(ActionResult actionresult)
    {
        int i;
        // The status code is -1 when no JSON was parsed; otherwise ConferenceJson extracts it from
        // the parsed object.
        if (json != null)
        {
            i = ConferenceJson.parseErrorCode(json);
        } else
        {
            i = -1;
        }
        actionresult.setStatusCode(i);
    }

    private String rawBody;
    private JSONObject json;
    protected Object result;
}
