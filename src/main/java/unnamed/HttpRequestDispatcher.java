/*
 * Turns a URL into a prefixed request path, wraps the caller's handler in a completion callback,
 * builds a Request from the endpoint, proxy type and flags, and hands it to the LegyRequestManager
 * singleton. send is the same call with no stream listener.
 */
package unnamed;

import java.net.URL;
import java.util.Map;

/**
 * LegyRequestManager를 통해 요청을 송신한다.
 */
public final class HttpRequestDispatcher implements RequestSender{


	// url의 path와 query에 PathPrefix를 더해서 request를 만들고, responseListener가 있으면 request에 설정한다.
	@Override
	public final void sendWithListener(final LegyEndpoint legyEndpoint, ProxyType proxyType, final URL url, String method, Map headers, RequestData requestData, final RequestFlags flags, final LegyResponseHandler responseHandler, ResponseStreamListener responseListener) throws LegyDefaultException, LegyNetworkException {
		String requestPath;
		String path = url.getPath();
		String query = url.getQuery();
		if(query == null || query.length() == 0) {
			requestPath = String.format("%s", path);
		}
		else {
			requestPath = String.format("%s?%s", path, query);
		}

		// getPathPrefix must not return null; an empty prefix leaves the path unchanged.
		String pathPrefix = legyEndpoint.getPathPrefix();
		if(pathPrefix.length() > 0) {
			requestPath = String.format("%s%s", pathPrefix, requestPath);
		}

		// Completion is forwarded as-is, so responseHandler receives both the request and its
		// response.
		final RequestCompletionCallback callback = new RequestCompletionCallback() {
			@Override
			public final void onComplete(Request request, Response response) {
				responseHandler.onResponse(request, response);
			}
		};

		Request request = new Request(legyEndpoint, proxyType, method, headers, requestData, requestPath, flags.isEnabled(), callback);
		if(responseListener != null) {
			request.listener = responseListener;
		}

		// A null value leaves the Request's own active state untouched.
		Boolean active = flags.getValue();
		if(active != null) {
			request.setActive(active.booleanValue());
		}

		// Secure flags go through request and return early; all others go through requestAsync.
		if(flags.isSecure()) {
			LegyRequestManager.getInstance().request(request);
			return;
		}

		LegyRequestManager.getInstance().requestAsync(request);
		return;
	}

	/**
	 * listener 없이 sendWithListener를 호출한다.
	 */
	@Override
	public final void send(LegyEndpoint legyEndpoint, ProxyType proxyType, URL url, String method, Map headers, RequestData requestData, RequestFlags flags, LegyResponseHandler responseHandler) throws LegyDefaultException, LegyNetworkException {
		sendWithListener(legyEndpoint, proxyType, url, method, headers, requestData, flags, responseHandler, null);
	}
}
