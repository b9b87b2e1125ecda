/*
 * Supplies the client settings for conference requests: a fixed CONFERENCE endpoint, AppConfig's
 * server URL as the user agent value, and one set of headers. decorate adds these headers to an
 * HttpUriRequest and fillHeaders writes them into a map. The channel token header is sent only
 * when a token was given, and the locale header uses the default locale at the moment of the call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import com.linecorp.conference.AppConfig;

public final class ConferenceHeaders
    implements ClientSettings
{

	public ConferenceHeaders(String channelToken)
	{
		this.channelToken = channelToken;
	}

	/**
	 * Returns the server URL. The User-Agent header itself is filled from AppInfo2 in decorate and
	 * fillHeaders, not from this method.
	 */
	@Override
	public final String getUserAgent()
	{
		return AppConfig.getServerUrl();
	}

	@Override
	public final LegyEndpoint getConnection()
	{
		return LegyEndpoint.CONFERENCE;
	}

	@Override
	public final void decorate(HttpUriRequest httpurirequest)
	{
		httpurirequest.addHeader("X-Line-Application", AppInfo2.getUserAgent());
		httpurirequest.addHeader("User-Agent", AppInfo2.getConferenceVersion());
		
		if(channelToken != null)
			httpurirequest.addHeader("X-Line-ChannelToken", channelToken);
		
		httpurirequest.addHeader("x-lal", Locale.getDefault().toString());
		httpurirequest.addHeader("Content-Type", "application/json");
	}

	/**
	 * Uses the same keys and values as decorate, so the two must be changed together to keep both
	 * request paths alike.
	 */
	@Override
	public final void fillHeaders(HashMap hashmap)
	{
		hashmap.put("X-Line-Application", AppInfo2.getUserAgent());
		hashmap.put("User-Agent", AppInfo2.getConferenceVersion());
		
		if(channelToken != null)
			hashmap.put("X-Line-ChannelToken", channelToken);
		
		hashmap.put("x-lal", Locale.getDefault().toString());
		hashmap.put("Content-Type", "application/json");
	}

	protected String channelToken;

	/**
	 * The header-key map that ServiceHeaders keeps for LegyEndpoint.CONFERENCE; only X-LPV is
	 * mapped for this endpoint.
	 */
	static final class EndpointHeaders extends HashMap {
		final ServiceHeaders serviceHeaders;

		EndpointHeaders(ServiceHeaders serviceHeaders) {
			this.serviceHeaders = serviceHeaders;
			put("X-LPV", "x-lpv");
		}
	}
}
