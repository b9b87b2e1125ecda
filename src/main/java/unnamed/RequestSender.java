package unnamed;

import java.net.URL;
import java.util.Map;

/**
 * 请求分发接口
 */
public interface RequestSender {

	/**
	 * 发送
	 */
	void send(LegyEndpoint context, ProxyType type, URL url, String method, Map headers, RequestData requestData,
			  RequestFlags flags, LegyResponseHandler callback) throws LegyDefaultException, LegyNetworkException;

	/**
	 * 发送
	 */
	void sendWithListener(LegyEndpoint context, ProxyType type, URL url, String method, Map headers,
						  RequestData requestData, RequestFlags flags, LegyResponseHandler callback,
						  ResponseStreamListener listener) throws LegyDefaultException, LegyNetworkException;
}
