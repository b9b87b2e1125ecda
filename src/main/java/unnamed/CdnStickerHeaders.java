/*
 * Header map for the CDN_STICKER endpoint with one entry, "X-LPV" to "x-lpv".
 */
package unnamed;

import java.util.HashMap;

final class CdnStickerHeaders extends HashMap {
    final ServiceHeaders serviceHeaders;

    CdnStickerHeaders(ServiceHeaders serviceHeaders) {
        this.serviceHeaders = serviceHeaders;
        put("X-LPV", "x-lpv");
    }
}
