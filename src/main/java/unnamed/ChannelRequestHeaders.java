/*
 * Supplies the request settings for conference API calls: the base URL from ConferenceConfig, the
 * CONFERENCE service type, and one fixed set of headers. The headers are the application id, the
 * user agent, the channel token when present, the default locale and a JSON content type, written
 * either onto an HTTP request or into a map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

public final class ChannelRequestHeaders implements HeaderProvider {
    protected String channelToken;

    public ChannelRequestHeaders(String channelToken) {
        this.channelToken = channelToken;
    }

    @Override
    public final String getBaseUrl() {
        return unnamed.ConferenceConfig.getServerUrl();
    }

    @Override
    public final ServiceType getServiceType() {
        return ServiceType.CONFERENCE;
    }

    @Override
    public final void addHeaders(HttpUriRequest request) {
        request.addHeader("X-Line-Application", AppInfo.getApplicationHeader());
        request.addHeader("User-Agent", AppInfo.getUserAgent());
        // When the token is null, the token header is left out entirely rather than sent empty.
        if (channelToken != null) {
            request.addHeader("X-Line-ChannelToken", channelToken);
        }
        // The device's default locale, for example en_US, is read on every call, so a locale
        // change applies to the next request.
        request.addHeader("x-lal", Locale.getDefault().toString());
        request.addHeader("Content-Type", "application/json");
    }

    @Override
    public final void putHeaders(HashMap map) {
        map.put("X-Line-Application", AppInfo.getApplicationHeader());
        map.put("User-Agent", AppInfo.getUserAgent());
        if (channelToken != null) {
            map.put("X-Line-ChannelToken", channelToken);
        }
        map.put("x-lal", Locale.getDefault().toString());
        map.put("Content-Type", "application/json");
    }
}
