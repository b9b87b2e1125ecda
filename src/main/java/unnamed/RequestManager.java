/*
 * Process-wide entry point for sending requests. A lazily created singleton owns the captive
 * portal checker, session status notifier, callback list and service headers, and passes every
 * send call to an HttpRequestDispatcher delegate. AbstractConnection reaches the session status
 * notifier through getScheduler to report Connected and Closed.
 */
package unnamed;

import java.net.URL;
import java.util.Map;

/**
 * 网络请求管理
 */
public class RequestManager implements RequestSender {

	/**
	 * instance
	 */
	private static volatile RequestManager instance;

	/**
	 * 委托
	 */
	private RequestSender delegate;

	/**
	 * cache
	 */
	private CaptivePortalChecker cache;

	/**
	 * scheduler
	 */
	private SessionStatusNotifier scheduler;

	/**
	 * callbacks
	 */
	private CallbackList callbacks;
	
	/**
	 * config
	 */
	private ServiceHeaders config;

	/**
	 * 构造方法
	 */
	private RequestManager() {
		cache = new CaptivePortalChecker();
		scheduler = new SessionStatusNotifier();
		callbacks = new CallbackList();
		config = new ServiceHeaders();
	}

	/**
	 * Double-checked locking on a volatile field: the unlocked read is the fast path, and the
	 * second check under the class lock creates one instance even when threads race.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					// The delegate is set before the instance is published.
					RequestManager created = new RequestManager();
					// 委托
					created.delegate = new HttpRequestDispatcher();
					instance = created;
				}
			}
		}
		return instance;
	}

	/**
	 * 配置
	 */
	public final ServiceHeaders getConfig() {
		return config;
	}

	/**
	 * 缓存
	 */
	public final CaptivePortalChecker getCache() {
		return cache;
	}

	/**
	 * 会话状态通知
	 */
	public final SessionStatusNotifier getScheduler() {
		return scheduler;
	}

	/**
	 * 回调
	 */
	public final CallbackList getCallbacks() {
		return callbacks;
	}

	/**
	 * Wraps the byte array in a RequestData, which decides compression from its length, then sends
	 * it through send.
	 */
	public final void sendBytes(LegyEndpoint context, ProxyType type, URL url, String method, Map headers, byte[] body,
								RequestFlags flags, LegyResponseHandler callback) throws LegyDefaultException,
			LegyNetworkException {
		RequestData requestData = new RequestData(body);
		send(context, type, url, method, headers, requestData, flags, callback);
	}

	/**
	 * 发送请求
	 */
	@Override
	public final void send(LegyEndpoint context, ProxyType type, URL url, String method, Map headers,
						   RequestData requestData, RequestFlags flags, LegyResponseHandler callback)
			throws LegyDefaultException, LegyNetworkException {
		// Only passes the call on; any exception comes from the delegate.
		delegate.send(context, type, url, method, headers, requestData, flags, callback);
	}

	/**
	 * 发送请求
	 */
	@Override
	public final void sendWithListener(LegyEndpoint context, ProxyType type, URL url, String method, Map headers,
									   RequestData requestData, RequestFlags flags, LegyResponseHandler callback,
									   ResponseStreamListener dataCallback) throws LegyDefaultException, LegyNetworkException {
		delegate.sendWithListener(context, type, url, method, headers, requestData, flags, callback, dataCallback);
	}
}
