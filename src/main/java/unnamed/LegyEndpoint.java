/*
 * Lists the services a request can target; each constant holds a lookup key, a path prefix and the
 * header names listed for it. fromPath maps a request path to a constant by prefix, and TALK is
 * the fallback.
 */
package unnamed;

public enum LegyEndpoint {
    /**
     * TALK's empty prefix matches every path, so fromPath skips it and uses it only as the
     * default.
     */
    TALK("talk", "", new String[]{"X-Line-Access", "x-ls", "X-LS"}),
    MYHOME("myhome", "/mh", new String[]{"X-Line-ChannelToken", "X-Line-Mid"}),
    TIMELINE("timeline", "/tl", new String[]{"X-Line-ChannelToken", "X-Line-Mid"}),
    HOMEAPI("homeapi", "/ma", new String[]{"X-Line-ChannelToken", "X-Line-Mid"}),
    TIMELINE_AUTH("timeline_auth", "/ta", new String[]{"X-Line-ChannelToken", "X-Line-Mid"}),
    ALBUM("album", "/al", new String[]{"X-Line-Mid", "X-Line-ChannelToken", "X-Line-Album"}),
    NOTE("note", "/nt", new String[]{"X-Line-Mid", "X-Line-ChannelToken", "X-Line-Cafe", "X-Line-Group"}),
    GROUP_NOTE("group_note", "/gn", new String[]{"X-Line-Group", "X-Line-ChannelToken", "X-Line-Cafe"}),
    MUSIC("music", "/ms", new String[]{"X-Line-Mid", "X-LCT"}),
    OBS("obs", "/obs", new String[0]),
    CDN_OBS("cdn_obs", "/cobs", new String[0]),
    CDN_STICKER("cdn_sticker", "/cstk", new String[0]),
    CDN_PROFILE("cdn_profile", "/cprf", new String[0]),
    CDN_SHOP("cdn_shop", "/cshp", new String[0]),
    SCRAP("scrap", "/sc", new String[0]),
    PUBLIC_LINE_CMS("public_line_cms", "/plc", new String[]{"X-Line-ChannelToken", "X-PublicCMSToken"}),
    PUBLIC_LINE_MYHOME("public_line_myhome", "/plm", new String[]{"X-Line-ChannelToken", "X-Line-Mid"}),
    SECURITY_CENTER("security_center", "/sec", new String[0]),
    CONFERENCE("conference", "/cf", new String[]{"X-Line-ChannelToken"}),
    CDN_PRIVATE("pcdn", "/pcdn", new String[0]),
    AD_SHOWCASE("ad", "/ad", new String[0]),
    AD_STATS("as", "/as", new String[0]),
    VOIP_LOG("voip_log", "/vl", new String[0]),
    OBS_API("obs_api", "/oa", new String[]{"X-Line-Access", "X-Line-ChannelToken", "X-Line-Mid", "X-Line-Album", "x-tl-post", "x-obs-host"}),
    TRACKING_SDK("tracking", "/tr", new String[0]),
    KEEP("keep", "/kp", new String[]{"X-Line-ChannelToken", "X-Line-Mid"});
    
    private String key;
    private String pathPrefix;
    /**
     * Set to true in the constructor; nothing in this enum changes it.
     */
    private boolean enabled;
    private String[] requiredHeaders;

    private LegyEndpoint(String key, String pathPrefix, String[] requiredHeaders) {
        this.key = key;
        this.pathPrefix = pathPrefix;
        this.enabled = true;
        this.requiredHeaders = requiredHeaders;
    }

    public final String getPathPrefix() {
        return this.pathPrefix;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String[] getRequiredHeaders() {
        return this.requiredHeaders;
    }

    public static LegyEndpoint fromPath(String path) {
        if (path != null) {
            for (LegyEndpoint legyEndpoint : values()) {
                // Constants are tried in declaration order and the first prefix match wins:
                // "/mh/feed" gives MYHOME and "/cstk/1" gives CDN_STICKER. There is no separator
                // check, so "/alx" also gives ALBUM.
                if (legyEndpoint != TALK && path.startsWith(legyEndpoint.pathPrefix)) {
                    return legyEndpoint;
                }
            }
        }
        // A null path, or one matching no prefix such as "/x", gives TALK.
        return TALK;
    }
}
