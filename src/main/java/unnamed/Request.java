/*
 * Describes one HTTP call and carries its results back to the caller. The constructor copies the
 * headers and adds the method, long-poll version, compression and x-lap headers.
 * AbstractConnection.writeObject later sets scheme and host through setConnectionType and
 * registers long-polling connections through reportConnection. Results go out through deliverData,
 * deliverResponse and completeRequest, each posting a task to the request data's executor or the
 * shared single executor. onError fills the response before completing, and shouldRetry decides
 * whether a failed write is tried again.
 */
package unnamed;

import java.net.SocketException;
import java.nio.channels.ClosedChannelException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;

public final class Request {
	/**
	 * default policy
	 */
	private static final HttpVersion defaultPolicy = HttpVersion.HTTP_1_1;

	/**
	 * scheme
	 */
	private String scheme;

	/**
	 * method
	 */
	private HttpMethod method = HttpMethod.POST;

	/**
	 * host
	 */
	private String host;

	/**
	 * path
	 */
	private final String path;

	/**
	 * headerFields
	 */
	private Map headerFields;

	/**
	 * flags
	 */
	private byte flags;

	/**
	 * retryCount
	 */
	private int retryCount;

	/**
	 * longPolling
	 */
	private final boolean longPolling;

	/**
	 * retryable
	 */
	private final boolean retryable;

	/**
	 * active
	 */
	private boolean active;

	/**
	 * requestType
	 */
	private final ProxyType requestType;

	/**
	 * requestData
	 */
	private RequestData requestData;

	/**
	 * Optional; when null, deliverData and deliverResponse drop what they are given.
	 */
	public ResponseStreamListener listener;

	/**
	 * When set, completeRequest posts a RequestCompletionTask. A set callback or long polling
	 * makes isAsync true.
	 */
	final RequestCompletionCallback callback;

	/**
	 * Filled in place, for example by onError, and read by RequestCompletionTask.
	 */
	Response response = new Response();

	private LegyEndpoint context;

	/**
	 * Always the caller's method and used for the X-LHM header, while method stays POST when the
	 * endpoint is enabled.
	 */
	private HttpMethod headerMethod = HttpMethod.POST;

	/**
	 * constructor
	 */
	public Request(LegyEndpoint context, ProxyType type, String method, Map headerFields,
				   RequestData requestData, String path, boolean retryable, RequestCompletionCallback requestCallback) {
		this.context = context;
		this.requestData = requestData;
		this.callback = requestCallback;
		this.requestType = type;
		this.retryable = retryable;
		this.path = path;

		longPolling = requestType == ProxyType.LONG_POLLING;
		// The caller's map is copied, so the headers added below do not change it.
		this.headerFields = new HashMap(headerFields);

		// 设置请求方法
		if (!context.isEnabled()) {
			// When the endpoint is enabled, the wire method stays POST and the real method travels
			// only in X-LHM; otherwise the caller's method is used directly.
			this.method = HttpMethod.valueOf(method);
		}

		// active mirrors the endpoint's enabled state and feeds the encryption decision in
		// AbstractConnection.buildHeaders.
		this.active = context.isEnabled();
		headerMethod = HttpMethod.valueOf(method);

		this.headerFields.put("X-LHM", headerMethod.getName());

		this.headerFields.put("X-LPV", Integer.toString(AppConfig.getInstance().settings.longPollVersion));

		boolean compressible = false;
		// Only USER_BEHAVIOR_LOG requests may stay compressed; every other type turns compression
		// off even if RequestData chose it by size.
		switch (type) {
			case USER_BEHAVIOR_LOG: {
				compressible = true;
			}
			break;
			default:
				break;
		}
		if (!compressible) {
			requestData.setCompress(false);
		}
		// Deflate matches the Deflater that RequestData.readAll uses when compression is on.
		if (requestData.isCompress()) {
			this.headerFields.put("Content-Encoding", "deflate");
		}

		// lapEnabled sets bit 0x01 and lapExtended sets bit 0x02, so both together give x-lap 3;
		// with neither, the header is left out.
		int lapFlags = 0;
		if (AppConfig.getInstance().settings.lapEnabled) {
			lapFlags = lapFlags | 0x01;
		}
		if (AppConfig.getInstance().settings.lapExtended) {
			lapFlags = lapFlags | 0x02;
		}
		if (lapFlags > 0) {
			this.headerFields.put("x-lap", Integer.toString(lapFlags));
		}
	}

	public final void setConnectionType(ConnectionType connectionType) {
		if (connectionType == null) {
			throw new IllegalArgumentException("connectionType is null.");
		}

		// The scheme follows the connection type's secure flag, and the host comes from the
		// connection type, not from the endpoint.
		scheme = connectionType.isSecure() ? "https" : "http";
		host = connectionType.getHost();
	}

	/**
	 * retryCount++
	 */
	public final void incrementRetryCount() {
		retryCount++;
	}

	public final String getScheme() {
		return scheme;
	}

	public final String getHost() {
		return host;
	}

	public final String getPath() {
		return path;
	}

	public final boolean isLongPolling() {
		return longPolling;
	}

	public final HttpMethod getMethod() {
		return method;
	}

	public static HttpVersion getDefaultPolicy() {
		return defaultPolicy;
	}

	public final byte getFlags() {
		return flags;
	}

	public final RequestData getRequestData() {
		return requestData;
	}

	public final ProxyType getRequestType() {
		return requestType;
	}

	public final boolean isRetryable() {
		return retryable;
	}

	public final LegyEndpoint getContext() {
		return context;
	}

	public final Map getHeaderFields() {
		return headerFields;
	}

	public final Response getResponse() {
		return response;
	}

	public final boolean isAsync() {
		return this.callback != null || longPolling;
	}

	/**
	 * Checks the wire method, so with an enabled endpoint it is true even for a GET carried in
	 * X-LHM.
	 */
	public final boolean hasBody() {
		return HttpMethod.POST == method || HttpMethod.PUT == method;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * connection
	 */
	protected final void reportConnection(AbstractConnection connection) {
		// Only long-polling requests register their connection; completeRequest clears it again.
		if (this.longPolling) {
			// 设置长轮询链接
			LegyRequestManager.getInstance().setConnection(connection);
		}
	}

	public final void deliverResponse(Response response) {
		if (this.listener != null) {
			// Falls back to ExecutorManager's single executor when the request data names none;
			// deliverData and completeRequest do the same.
			ExecutorService executor = requestData.executor;
			// 设置相关的线程池
			if (executor == null) {
				executor = ExecutorManager.getInstance().getSingleExecutor();
			}
			// 执行
			executor.execute(new ResponseDeliveryTask(this, response));
		}
	}

	public final void deliverData(AbstractConnection connection, int i, ChannelBuffer buffer, long timestamp) {
		if (this.listener != null) {
			ExecutorService executor = requestData.executor;
			if (executor == null) {
				executor = ExecutorManager.getInstance().getSingleExecutor();
			}
			// 执行
			executor.execute(new DataDeliveryTask(this, buffer, timestamp, connection, i));
		}
	}

	public final void completeRequest() {
		// The long-polling connection is cleared before any callback is posted, even when there is
		// no callback.
		if (longPolling) {
			// 清除长连接
			LegyRequestManager.getInstance().setConnection((AbstractConnection) null);
		}
		if (this.callback != null) {
			ExecutorService executor = requestData.executor;
			// 设置相关的线程池
			if (executor == null) {
				executor = ExecutorManager.getInstance().getSingleExecutor();
			}
			// 执行
			executor.execute(new RequestCompletionTask(this));
		}
	}

	public final void onError(Throwable cause) {
		// The cause plus status UNDEFINED marks the failure, and completion then goes through the
		// normal callback path.
		response.setCause(cause);
		response.setStatus(ResponseStatus.UNDEFINED);
		completeRequest();
	}

	/**
	 * Allows at most two retries: with retryCount 0 or 1, a socket, closed-channel,
	 * LegyNetworkException or RetryableException cause is retried; at 2 it is not. Long polling,
	 * cancel long polling, user behavior log, typing and pay requests are never retried.
	 */
	public final boolean shouldRetry(Throwable cause) {
		boolean shouldRetry = false;

		// retryCount < 2
		if (this.retryCount < 2) {
			if (requestType != null) {
				switch (requestType) {
					case LONG_POLLING:
						return shouldRetry;
					case CANCEL_LONGPOLLING:
						return shouldRetry;
					case USER_BEHAVIOR_LOG:
						return shouldRetry;
					case TYPING:
						return shouldRetry;
					case PAY:
						return shouldRetry;
					default:
						break;
				}
			}

			// Only socket, closed-channel, LegyNetworkException and RetryableException errors are
			// retried.
			if ((cause instanceof SocketException) || (cause instanceof ClosedChannelException)
					|| (cause instanceof LegyNetworkException) || (cause instanceof RetryableException)) {
				shouldRetry = true;
			}
		}

		return shouldRetry;
	}

	/**
	 * toString
	 */
	@Override
	public final String toString() {
		// Leaves out the body and request data; headers are printed in full.
		StringBuilder sb = new StringBuilder();
		sb.append("LegyRequest [scheme=").append(scheme);
		sb.append(", method=").append(method);
		sb.append(", , host=").append(host);
		sb.append(", path=").append(path);
		sb.append(", retryCount=").append(retryCount);
		sb.append("], headerFields =").append(headerFields);
		return sb.toString();
	}
}
