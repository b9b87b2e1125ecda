/*
 * Builds one set of header-name maps per instance and returns them by endpoint. The constructor
 * gives every LegyEndpoint constant a plain header map. Notify and long-poll maps exist only for
 * TALK and are further keyed by ProxyType. Lookups return the stored maps themselves, so all
 * callers of one instance share them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServiceHeaders {
    /**
     * One map per endpoint; each value maps a header name to a short lowercase string.
     */
    private Map headersByEndpoint = new HashMap();
    /**
     * Only TALK is registered; its value is a NotifyHeaderMap keyed by ProxyType.
     */
    private Map notifyHeadersByEndpoint;
    private Map longPollHeadersByEndpoint;

    public ServiceHeaders() {
        this.headersByEndpoint.put(LegyEndpoint.TALK, new TalkHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.MYHOME, new MyHomeHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.TIMELINE, new TimelineHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.HOMEAPI, new HomeApiHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.TIMELINE_AUTH, new TimelineAuthHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.ALBUM, new AlbumHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.NOTE, new NoteHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.GROUP_NOTE, new GroupNoteHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.MUSIC, new MusicHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.OBS, new ObsHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CDN_OBS, new CdnObsHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CDN_PROFILE, new CdnProfileHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CDN_SHOP, new CdnShopHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CDN_STICKER, new CdnStickerHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.SCRAP, new ScrapHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.PUBLIC_LINE_CMS, new PublicLineCmsHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.PUBLIC_LINE_MYHOME, new PublicLineMyHomeHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.SECURITY_CENTER, new SecurityCenterHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CONFERENCE, new ConferenceHeaders.EndpointHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.CDN_PRIVATE, new CdnPrivateHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.AD_SHOWCASE, new AdShowcaseHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.AD_STATS, new AdStatsHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.VOIP_LOG, new VoipLogHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.OBS_API, new ObsApiHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.TRACKING_SDK, new TrackingSdkHeaders(this));
        this.headersByEndpoint.put(LegyEndpoint.KEEP, new KeepHeaders(this));
        this.notifyHeadersByEndpoint = new HashMap();
        this.notifyHeadersByEndpoint.put(LegyEndpoint.TALK, new NotifyHeaderMap(this));
        this.longPollHeadersByEndpoint = new HashMap();
        this.longPollHeadersByEndpoint.put(LegyEndpoint.TALK, new LongPollHeaderMap(this));
    }

    /**
     * Non-null for every LegyEndpoint constant, since the constructor registers all of them; a
     * null endpoint gives null.
     */
    public final Map getHeaders(LegyEndpoint legyEndpoint) {
        return (Map) this.headersByEndpoint.get(legyEndpoint);
    }

    public final Map getNotifyHeaders(LegyEndpoint legyEndpoint, ProxyType proxyType) {
        Map map = (Map) this.notifyHeadersByEndpoint.get(legyEndpoint);
        // Two-level lookup: any endpoint but TALK gives null, while TALK gives the map
        // NotifyHeaderMap assigned to that ProxyType; a null proxy type gives null.
        return map != null ? (Map) map.get(proxyType) : null;
    }

    public final Map getLongPollHeaders(LegyEndpoint legyEndpoint, ProxyType proxyType) {
        Map map = (Map) this.longPollHeadersByEndpoint.get(legyEndpoint);
        // Same two-level lookup as getNotifyHeaders; for TALK every ProxyType gets the one shared
        // long-poll map.
        return map != null ? (Map) map.get(proxyType) : null;
    }
}
