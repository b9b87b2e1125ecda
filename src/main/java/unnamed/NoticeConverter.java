/*
 * Converts a notice, with its open and close times, links, banner styling, targeting rules and a
 * dpi string map, between JSON and Notice. fromJson accepts a bare object or one under a "result"
 * key, requires some fields and defaults the rest, and turns each color object with r, g and b
 * into a packed Android color int. toJson writes the same keys back, emits each color only when
 * its int is nonzero, and serializes targets through targetsToJson, with targetsFromJson doing the
 * reverse. NotificationListConverter uses this class for each element of its notifications array.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeConverter extends JsonConverter {

    @Override
    public final Object fromJson(final String json) throws JSONException {

        JSONObject jo = new JSONObject(json);
        // Both a wrapped response and a bare element, such as one passed in by
        // NotificationListConverter, parse through the rest of the method.
        if (jo.has("result") == true) {
            jo = jo.getJSONObject("result");
        }

        final Notice target = new Notice();
        // id, revision, status, open, close, type and format are read with getX calls and throw
        // JSONException when absent; every opt call below supplies a default instead.
        target.setNoticeId(jo.getLong("id"));
        target.setRevision(jo.getLong("revision"));

        target.setStatus(jo.getString("status"));
        // optString gives an empty string for a missing key, so these fields are never null after
        // parsing.
        target.setBody(jo.optString("body"));
        target.setTitle(jo.optString("title"));
        target.setContentUrl(jo.optString("contentUrl"));

        target.setOpenTime(jo.getLong("open"));
        target.setCloseTime(jo.getLong("close"));

        // Missing booleans default to false, and missing ints such as btnType, interval and
        // bannerBtnType default to 0.
        target.setImmediately(jo.optBoolean("immediately"));

        target.setStartupOnly(jo.optBoolean("startupOnly"));

        target.setRepeat(jo.optBoolean("repeat"));

        // The type string is stored as given; toJson maps it through NoticeTypeMapper before
        // writing.
        target.noticeType = jo.getString("type");

        target.setFormat(jo.getInt("format"));

        target.setBtnType(jo.optInt("btnType"));

        target.setLinkUrl(jo.optString("linkUrl"));
        target.setMarketAppLink(jo.optString("marketAppLink"));

        target.setInterval(jo.optInt("interval"));

        // Json文字列の中に、配列targetsが存在する場合、取り出してmodelにセット
        final JSONArray jo_array = jo.optJSONArray("targets");
        // Without a targets array, the notice's targets stay as the Notice constructor left them.
        if (jo_array != null) {
            target.setTargets(targetsFromJson(jo_array));
        }

        target.setView(jo.optString("view"));
        final JSONObject object_bgColor = jo.optJSONObject("bgColor");
        // Color.rgb sets alpha to 255, so {r:255,g:0,b:0} becomes 0xFFFF0000 and even black
        // becomes the nonzero 0xFF000000; each component must be present, as getInt throws
        // otherwise.
        if (object_bgColor != null) {
            target.setBgcolor(Color.rgb(object_bgColor.getInt("r"),
                    object_bgColor.getInt("g"), object_bgColor.getInt("b")));
        }

        target.setBannerTitle(jo.optString("bannerTitle"));
        final JSONObject object_bannerTitleColor = jo
                .optJSONObject("bannerTitleColor");
        if (object_bannerTitleColor != null) {
            target.setBannerTitleColor(Color.rgb(object_bannerTitleColor
                    .getInt("r"), object_bannerTitleColor.getInt("g"),
                    object_bannerTitleColor.getInt("b")));
        }
        target.setBannerDescription(jo.optString("bannerDescription"));

        final JSONObject object_bannerDescriptionColor = jo
                .optJSONObject("bannerDescriptionColor");
        if (object_bannerDescriptionColor != null) {
            target.setBannerDescriptionColor(Color.rgb(
                    object_bannerDescriptionColor.getInt("r"),
                    object_bannerDescriptionColor.getInt("g"),
                    object_bannerDescriptionColor.getInt("b")));
        }

        target.setBannerBtn1Text(jo.optString("bannerBtn1Text"));
        final JSONObject object_bannerBtn1Color = jo
                .optJSONObject("bannerBtn1Color");
        if (object_bannerBtn1Color != null) {
            target.setBannerBtn1Color(Color.rgb(object_bannerBtn1Color
                    .getInt("r"), object_bannerBtn1Color.getInt("g"),
                    object_bannerBtn1Color.getInt("b")));
        }

        target.setBannerBtn1Url(jo.optString("bannerBtn1Url"));

        target.setBannerBtn2Text(jo.optString("bannerBtn2Text"));

        final JSONObject object_bannerBtn2Color = jo
                .optJSONObject("bannerBtn2Color");
        if (object_bannerBtn2Color != null) {
            target.setBannerBtn2Color(Color.rgb(object_bannerBtn2Color
                    .getInt("r"), object_bannerBtn2Color.getInt("g"),
                    object_bannerBtn2Color.getInt("b")));
        }

        target.setBannerBtn2Url(jo.optString("bannerBtn2Url"));

        target.setBannerBtnType(jo.optInt("bannerBtnType"));

        // An absent dpi leaves the field unset; otherwise every key of the nested object is copied
        // with its value read by getString.
        final JSONObject jo_dpi = jo.optJSONObject("dpi");
        if (jo_dpi != null) {
            final HashMap<String, String> dpi = new HashMap<String, String>();
            final Iterator<String> keys = jo_dpi.keys();
            while (keys.hasNext()) {
                final String next = keys.next();
                dpi.put(next, jo_dpi.getString(next));
            }
            target.setDpi(dpi);
        }
        return target;
    }

    /**
     * Produces the unwrapped form, which fromJson also accepts because its "result" unwrap is
     * conditional.
     */
    @Override
    public final JSONObject toJson(final Object json) throws JSONException {

        final Notice model = (Notice) json;

        final JSONObject jo = new JSONObject();
        jo.put("id", model.getNoticeId());
        jo.put("revision", model.getRevision());
        jo.put("status", model.getStatus());
        // org.json's put removes the key when the value is null, so null string fields are absent
        // from the output and read back as empty strings.
        jo.put("body", model.getBody());
        jo.put("title", model.getTitle());
        jo.put("contentUrl", model.getContentUrl());
        jo.put("open", model.getOpenTime());
        jo.put("close", model.getCloseTime());
        jo.put("immediately", model.isImmediately());
        jo.put("startupOnly", model.isStartupOnly());
        jo.put("repeat", model.isRepeat());

        // The written type is the name of the constant that NoticeTypeMapper.parse returns, not
        // necessarily the raw string fromJson stored.
        jo.put("type", NoticeTypeMapper.parse(model.noticeType).name());

        jo.put("format", model.getFormat());
        jo.put("btnType", model.getBtnType());
        jo.put("linkUrl", model.getLinkUrl());
        jo.put("marketAppLink", model.getMarketAppLink());
        jo.put("interval", model.getInterval());
        if (model.getTargets() != null) {
            jo.put("targets", targetsToJson(model));
        }

        if (model.getView() != null) {
            jo.put("view", model.getView());
        }
        // Zero marks an unset color: any color parsed by fromJson carries alpha 255 and is
        // nonzero, so it survives a round trip, and Color.red, green and blue split it back into
        // components, e.g. 0xFFFF0000 into 255, 0 and 0.
        if (model.getBgcolor() != 0) {
            final JSONObject object_bgColor = new JSONObject();
            object_bgColor.put("r", Color.red(model.getBgcolor()));
            object_bgColor.put("g", Color.green(model.getBgcolor()));
            object_bgColor.put("b", Color.blue(model.getBgcolor()));
            jo.put("bgColor", object_bgColor);
        }

        jo.put("bannerTitle", model.getBannerTitle());
        if (model.getBannerTitleColor() != 0) {
            final JSONObject object_bannerTitleColor = new JSONObject();
            object_bannerTitleColor.put("r", Color.red(model
                    .getBannerTitleColor()));
            object_bannerTitleColor.put("g", Color.green(model
                    .getBannerTitleColor()));
            object_bannerTitleColor.put("b", Color.blue(model
                    .getBannerTitleColor()));
            jo.put("bannerTitleColor", object_bannerTitleColor);
        }
        jo.put("bannerDescription", model.getBannerDescription());
        if (model.getBannerDescriptionColor() != 0) {
            final JSONObject object_bannerDescriptionColor = new JSONObject();
            object_bannerDescriptionColor.put("r", Color.red(model
                    .getBannerDescriptionColor()));
            object_bannerDescriptionColor.put("g", Color.green(model
                    .getBannerDescriptionColor()));
            object_bannerDescriptionColor.put("b", Color.blue(model
                    .getBannerDescriptionColor()));
            jo.put("bannerDescriptionColor", object_bannerDescriptionColor);
        }

        jo.put("bannerBtn1Text", model.getBannerBtn1Text());
        if (model.getBannerBtn1Color() != 0) {
            final JSONObject object_bannerBtn1Color = new JSONObject();
            object_bannerBtn1Color.put("r", Color.red(model
                    .getBannerBtn1Color()));
            object_bannerBtn1Color.put("g", Color.green(model
                    .getBannerBtn1Color()));
            object_bannerBtn1Color.put("b", Color.blue(model
                    .getBannerBtn1Color()));
            jo.put("bannerBtn1Color", object_bannerBtn1Color);
        }
        jo.put("bannerBtn1Url", model.getBannerBtn1Url());

        jo.put("bannerBtn2Text", model.getBannerBtn2Text());
        if (model.getBannerBtn2Color() != 0) {
            final JSONObject object_bannerBtn2Color = new JSONObject();
            object_bannerBtn2Color.put("r", Color.red(model
                    .getBannerBtn2Color()));
            object_bannerBtn2Color.put("g", Color.green(model
                    .getBannerBtn2Color()));
            object_bannerBtn2Color.put("b", Color.blue(model
                    .getBannerBtn2Color()));
            jo.put("bannerBtn2Color", object_bannerBtn2Color);
        }

        jo.put("bannerBtn2Url", model.getBannerBtn2Url());
        jo.put("bannerBtnType", model.getBannerBtnType());
        // The dpi map is written as a nested object, which is what fromJson's optJSONObject
        // expects.
        final HashMap<String, String> map = model.getDpi();
        if (map != null) {
            final JSONObject jo_dpi = new JSONObject();
            final Set<String> keys = map.keySet();
            for (final String key : keys) {
                jo_dpi.put(key, map.get(key));
            }
            jo.put("dpi", jo_dpi);
        }
        return jo;
    }

    /**
     * Casts the model's targets to a List of NoticeTarget and writes each as an object with type,
     * value and condition.
     */
    private static JSONArray targetsToJson(final Notice notice)
            throws JSONException {
        final List<JSONObject> list = new ArrayList<JSONObject>();
        for (final NoticeTarget target : (List<NoticeTarget>) notice.getTargets()) {
            final JSONObject jo = new JSONObject();
            // Writes target.getVersionType().toString(), while targetsFromJson sets the type from a plain
            // string.
            jo.put("type", target.getVersionType().toString());
            jo.put("value", target.getValue());
            jo.put("condition", target.getCondition());
            list.add(jo);
        }

        return new JSONArray(list);
    }

    /**
     * Each element must be a JSONObject or the cast throws ClassCastException, and type, value and
     * condition are all required.
     */
    private static List<NoticeTarget> targetsFromJson(final JSONArray ja)
    throws JSONException {
        final List<NoticeTarget> list = new ArrayList<NoticeTarget>();

        for (int i = 0; ja.length() > i; i++) {
            // Reading goes through a fresh copy parsed from the element's string form; the values
            // read are the same as those of the element itself.
            final String jo_str = ((JSONObject) ja.get(i)).toString();
            final JSONObject jo_temp = new JSONObject(jo_str);
            final NoticeTarget target = new NoticeTarget();
            target.setType(jo_temp.getString("type"));
            target.setValue(jo_temp.getString("value"));
            target.setCondition(jo_temp.getString("condition"));

            list.add(target);
        }
        return list;
    }
}
