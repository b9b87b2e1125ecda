package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each subclass handles one model type; callers cast the Object returned by fromJson to that type.
 */
public abstract class JsonConverter {

    /**
     * Json文字列 からModelへの変換を行う
     *
     * @param json 変換元のJson文字列
     * @return 変換後のModel
     */
    public abstract Object fromJson(final String json) throws JSONException;

    /**
     * ModelからJSONObjectへの変換を行う
     *
     * @param model 変換元のModel
     * @return 変換後のJSONObject
     */
    public abstract JSONObject toJson(final Object model) throws JSONException;
}
