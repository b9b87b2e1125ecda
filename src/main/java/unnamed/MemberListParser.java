package unnamed;

import org.json.JSONObject;

/**
 * Returns parseNotificationSettings output, not a member list.
 */
public final class MemberListParser extends JsonResponseParser {
    @Override
    protected Object parseJson(JSONObject body) {
        return ConferenceJson.parseNotificationSettings(body);
    }
}
