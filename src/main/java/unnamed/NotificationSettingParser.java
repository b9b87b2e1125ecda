package unnamed;

import org.json.JSONObject;

/**
 * Returns the result of parseNotificationSettings for the body.
 */
public final class NotificationSettingParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseNotificationSettings(body);
    }
}
