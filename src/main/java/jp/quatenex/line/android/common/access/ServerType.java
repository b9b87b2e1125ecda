/*
 * Names the server kinds, each tied to a string key. fromKey maps a key back to its constant by
 * scanning values() in declaration order.
 */
package jp.quatenex.line.android.common.access;

public enum ServerType {
    OBS_SERVER("obs"),
    OBS_CDN_SERVER("cdn_obs"),
    SHOP_CDN_SERVER("cdn_shop"),
    PROFILE_CDN_SERVER("cdn_profile"),
    STICKER_CDN_SERVER("cdn_sticker"),
    HOME_SERVER("myhome"),
    HOME_API_SERVER("myhome_api"),
    TIMELINE_SERVER("timeline"),
    TIMELINE_AUTH_SERVER("timeline_auth"),
    POKER_SERVER("poker"),
    KEEP_API_SERVER("keep_api");
    
    private final String key;

    private ServerType(String key) {
        this.key = key;
    }

    public static ServerType fromKey(String key) {
        ServerType[] serverTypes = values();
        int length = serverTypes.length;
        int i = 0;
        while (i < length) {
            ServerType serverType = serverTypes[i];
            // Matching is exact and case-sensitive. A null key never matches, because
            // String.equals returns false for null, so fromKey returns null for it just as for an
            // unknown key.
            if (serverType.key.equals(key)) {
                return serverType;
            }
            i++;
        }
        return null;
    }
}
