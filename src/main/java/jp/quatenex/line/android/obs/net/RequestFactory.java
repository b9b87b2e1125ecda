/*
 * Decides per URL and object kind whether a request goes through ObsRequest or a plain connection,
 * and builds and opens the matching Connection. chooseRequestType reads the proxy switches in
 * AppConfig's network settings, and createRequest maps the chosen ConnectionType to an
 * implementation.
 */
package jp.quatenex.line.android.obs.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AppConfig;
import unnamed.CdnSelector;
import unnamed.LegyEndpoint;
import unnamed.NetworkSettings;

public final class RequestFactory {
	/**
	 * When set, chooseRequestType returns it on every call.
	 */
	public static ConnectionType defaultType;
	public static ConnectionType chooseRequestType(String url, ObjectType objectType) {
		if (defaultType != null && defaultType != null) {
			return defaultType;
		}
		ConnectionType requestType;
		if (ConnectionType.AsLEGY != null) {
			boolean b = true;
			if (ConnectionType.AsLEGY == ConnectionType.AsLEGY) {
				final NetworkSettings settings = AppConfig.getInstance().networkSettings;
				// Proxying is considered only if at least one proxy switch is on, and even then
				// video, file and audio objects go direct.
				b = (settings.legyProxyObs || settings.legyProxyCobs || settings.legyProxyCstk || settings.legyProxyCprf || settings.legyProxyPcdn || settings.legyProxyCshp);
				if (b && objectType != null) {
					switch (objectType) {
					case OBJECTTYPE_VIDEO: case OBJECTTYPE_FILE: case OBJECTTYPE_AUDIO: {
						b = false;
						break;
					}
					default: {
						b = true;
						break;
					}
					}
				}
			}
			if (b) {
				try {
					final URL url2 = new URL(url);
					final LegyEndpoint server = AppConfig.getInstance().getEndpoint(url2.getHost());
					final NetworkSettings networkSettings = AppConfig.getInstance().networkSettings;
					// The host's configured endpoint must match an enabled switch: OBS with
					// legyProxyObs, CDN_OBS with legyProxyCobs, CDN_STICKER with legyProxyCstk,
					// and so on.
					if ((networkSettings.legyProxyObs && server == LegyEndpoint.OBS) || (networkSettings.legyProxyCobs && server == LegyEndpoint.CDN_OBS) || (networkSettings.legyProxyCstk && server == LegyEndpoint.CDN_STICKER) || (networkSettings.legyProxyCprf && server == LegyEndpoint.CDN_PROFILE) || (networkSettings.legyProxyCshp && server == LegyEndpoint.CDN_SHOP)) {
						return ConnectionType.AsLEGY;
					}
					url2.getHost();
					final LegyEndpoint currentEndpoint = CdnSelector.getCurrentEndpoint();
					// Otherwise legyProxyPcdn routes any host through the proxy whenever
					// CdnSelector reports an endpoint.
					if (networkSettings.legyProxyPcdn && currentEndpoint != null) {
						return ConnectionType.AsLEGY;
					}
				}
				catch (MalformedURLException ex) {
					// An unparseable URL falls back to HttpURLConnection.
					return ConnectionType.HttpURLConnection;
				}
			}
			requestType = ConnectionType.HttpURLConnection;
		}
		else {
			requestType = ConnectionType.HttpURLConnection;
		}
		return requestType;
	}

	/**
	 * Creates the connection for the type and opens it, so a malformed URL surfaces here as
	 * MalformedURLException; an unknown type raises AssertionError.
	 */
	public static Connection createRequest(final String urlAsString, final boolean useHttpsInsteadOfHttp, final ConnectionType requestType) throws IOException {
		Connection instance = null;
		switch (requestType) {
		case HttpURLConnection: {
			instance = new HttpUrlConnection();
			break;
		}
		case HttpSocket: {
			instance = new SocketConnection();
			break;
		}
		case AsLEGY: {
			instance = new ObsRequest();
			break;
		}
		default: {
			throw new AssertionError("Invalid requestType: " + requestType);
		}
		}
		instance.open(urlAsString, useHttpsInsteadOfHttp);
		return instance;
	}
}
