/*
 * Runs one HTTP exchange through the shared RequestManager and blocks the caller until a callback
 * releases a latch or the read timeout passes. The setters gather the URL, method, headers and
 * body, and open must come first. execute or executeCancellable then copy the headers, choose an
 * endpoint, send the request and wait. The header callback and, when a response stream is set, the
 * streaming callback store status, headers and length into fields. They also set the cancelled,
 * overflowed or truncated flags, which the waiting thread checks once it resumes; the response
 * getters give results only after execution returns.
 */
package jp.quatenex.line.android.obs.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppConfig;
import unnamed.CacheDirectory;
import unnamed.CdnSelector;
import unnamed.CompletionCheck;
import unnamed.ExecutorFactory;
import unnamed.HostResolver;
import unnamed.StreamUtils2;
import unnamed.LegyEndpoint;
import unnamed.NetworkUtils;
import unnamed.ProxyType;
import unnamed.Request;
import unnamed.RequestData;
import unnamed.RequestFlags;
import unnamed.RequestManager;
import unnamed.Response;
import unnamed.LegyResponseHandler;
import unnamed.ResponseStreamListener;
import unnamed.ResponseStatus;
import unnamed.SizeLimitException;
import unnamed.StreamException;
import unnamed.StringUtils;
import unnamed.TruncatedException;
import unnamed.AbstractConnection;
import org.jboss.netty.buffer.ChannelBuffer;

public class ObsRequest implements Connection {
	/**
	 * Stays null until open succeeds; execution then returns 404 without sending anything.
	 */
	URL url;
	private static final byte[] EMPTY_BYTES = new byte[0];
	private String method = "GET";
	/**
	 * Request headers as given by setHeader; each execution sends a copy, so the x-uh header that
	 * pickServer may add never lands here.
	 */
	private final Map headers;
	private boolean useHttps;
	private byte[] bodyBytes;
	/**
	 * When true, onHeaders checks the announced content length with CacheDirectory and flags an
	 * overflow on failure; setResponseStream sets it false.
	 */
	private boolean bufferedOutput;
	private InputStream inputStream;
	private long inputLength;
	private OutputStream outputStream;
	/**
	 * Milliseconds the executing thread waits on the latch; defaults to 30000 and is changed only
	 * by setReadTimeout.
	 */
	private int timeoutMs;
	private Map responseHeaders;
	private int statusCode;
	private long contentLength;
	/**
	 * Decoded response body, filled only when no response stream was set.
	 */
	private String responseBody;
	private Callback listener;
	private ResponseStatus resultCode;
	/**
	 * These flags are shared with callbacks running on other threads, hence atomic; nothing in
	 * this class resets them.
	 */
	final AtomicBoolean cancelled;
	private final AtomicBoolean overflowed;
	private final AtomicBoolean truncated;
	private final ExecutorService executor;
	private long bytesWritten; // total bytes written to outputStream

	public ObsRequest() {
		ObsRequest.class.getSimpleName();
		headers = new HashMap();
		useHttps = true;
		bodyBytes = EMPTY_BYTES;
		timeoutMs = 30000;
		cancelled = new AtomicBoolean(false);
		overflowed = new AtomicBoolean(false);
		truncated = new AtomicBoolean(false);
		executor = ExecutorFactory.getDefaultExecutor();
		bytesWritten = 0;
	}

	@Override
	public final void open(String urlAsString, boolean useHttpsInsteadOfHttp) throws MalformedURLException {
		// With the flag set, NetworkUtils.toHttps rewrites the URL. useHttps follows the resulting
		// scheme either way, so an https URL passed with false still sends over HTTPS.
		if (useHttpsInsteadOfHttp) {
			urlAsString = NetworkUtils.toHttps(urlAsString);
		}
		this.url = new URL(urlAsString);
		this.useHttps = "https".equalsIgnoreCase(this.url.getProtocol());
	}

	@Override
	public final void setMethod(final String method) {
		this.method = method;
	}

	@Override
	public final void setHeader(final String key, final String value) {
		// Replaces any earlier value stored under exactly the same key; keys are case-sensitive.
		headers.remove(key);
		headers.put(key, value);
	}

	@Override
	public final void setConnectTimeout(int timeout) {
	}

	@Override
	public final void setReadTimeout(final int timeout) {
		this.timeoutMs = timeout;
	}

	@Override
	public final void setDoOutput() {
	}

	@Override
	public final void setResponseStream(final OutputStream outputStream) {
		// Wraps the caller's stream. Its presence decides whether a streaming callback is created
		// and whether onComplete keeps the body as a string.
		this.outputStream = new BufferedOutputStream(outputStream);
		bufferedOutput = false;
	}

	@Override
	public final void setRequestBody(InputStream stream, long length) {
		// A non-null stream takes precedence over bodyBytes in createBody.
		inputStream = stream;
		inputLength = length;
	}

	// An IP-address URL takes its host name from the "Host" header, if one is set.
	private static String resolveHost(URL url, Map headers) {
		String host = url.getHost();
		if (StringUtils.isNotEmpty(host) && HostResolver.isIpAddress(host)) {
			String hostHeader = (String)headers.get("Host");
			if (StringUtils.isNotEmpty(hostHeader)) {
				host = hostHeader;
			}
		}
		return host;
	}

	@Override
	public final void setListener(Callback callback) {
		this.listener = callback;
	}

	@Override
	public final int executeCancellable(final CancelChecker cancelChecker) throws RequestException {
		try {
			if (this.url == null) {
				return 404;
			}
			final long currentTimeMillis = System.currentTimeMillis();
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			// Works on a copy, so pickServer's x-uh header applies to this call only.
			final HashMap hashMap = new HashMap(this.headers);
			final ProxyType httpProxy = ProxyType.HTTP_PROXY;
			final LegyEndpoint pickServer = pickServer(hashMap, resolveHost(this.url, this.headers));
			final RequestFlags flags = new RequestFlags();
			flags.setValue(this.useHttps);
			final RequestData body = createBody(cancelChecker);
			final LegyResponseHandler headerCallback = createHeaderCallback(countDownLatch, currentTimeMillis);
			final ResponseStreamListener callback = createCallback(countDownLatch, cancelChecker, true, currentTimeMillis);
			boolean interrupted = false;
			try {
				RequestManager.getInstance().sendWithListener(pickServer, httpProxy, this.url, this.method, hashMap, body, flags, headerCallback, callback);
				// Waits at most timeoutMs; if the time runs out, the checks below use whatever the
				// callbacks have stored by then.
				countDownLatch.await((long) this.timeoutMs, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException ex2) {
				// Interruption skips the RequestException check below, so the current statusCode
				// is returned.
				interrupted = true;
			}
			catch (Exception ex) {
			}
			if (this.cancelled.get() || cancelChecker.isCancelled()) {
				throw new CancelledException();
			}
			if (this.overflowed.get()) {
				throw new SizeLimitException(String.format("contentLength=%d path=%s", this.contentLength, this.url.getPath()));
			}
			if (this.truncated.get()) {
				throw new TruncatedException(String.format("contentLength=%d path=%s", this.contentLength, this.url.getPath()));
			}
			// Example: a non-OK status with code 200 throws RequestException, while 404 or 503 are
			// returned as the status code.
			if (this.resultCode != ResponseStatus.OK && isRetryableStatus(this.statusCode, true) && !interrupted) {
				throw new RequestException();
			}
			return this.statusCode;
		}
		catch (SizeLimitException ex3) {
			return 0;
		}
		catch (TruncatedException ex4) {
			return 0;
		}
		catch (CancelledException ex5) {
			return 0;
		}
	}

	@Override
	public final int execute() throws RequestException {
		try {
			return this.executeInternal();
		}
		catch (CancelledException ex) {
			return 0;
		}
		catch (SizeLimitException ex2) {
			return 0;
		}
		catch (TruncatedException ex3) {
			return 0;
		}
	}

	private int executeInternal() throws RequestException, CancelledException, SizeLimitException, TruncatedException {
		if (this.url == null) {
			return 404;
		}
		final long currentTimeMillis = System.currentTimeMillis();
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		final HashMap hashMap = new HashMap(this.headers);
		final ProxyType httpProxy = ProxyType.HTTP_PROXY;
		final LegyEndpoint pickServer = pickServer(hashMap, resolveHost(this.url, this.headers));
		final RequestFlags flags = new RequestFlags();
		flags.setValue(this.useHttps);
		final RequestData body = createBody(null);
		final LegyResponseHandler headerCallback = createHeaderCallback(countDownLatch, currentTimeMillis);
		// With completeOnHeaders false, only onComplete or an overflow in onHeaders releases the
		// latch.
		final ResponseStreamListener callback = createCallback(countDownLatch, null, false, currentTimeMillis);
		boolean interrupted = false;
		try {
			RequestManager.getInstance().sendWithListener(pickServer, httpProxy, this.url, this.method, hashMap, body, flags, headerCallback, callback);
			countDownLatch.await((long) this.timeoutMs, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException ex2) {
			interrupted = true;
		}
		catch (Exception ex) {
		}
		if (this.cancelled.get()) {
			throw new CancelledException(String.format("cancel by user path=%s", this.url.getPath()));
		}
		if (this.overflowed.get()) {
			throw new SizeLimitException(String.format("contentLength=%d path=%s", this.contentLength, this.url.getPath()));
		}
		if (this.truncated.get()) {
			throw new TruncatedException(String.format("contentLength=%d path=%s", this.contentLength, this.url.getPath()));
		}
		if (this.resultCode != ResponseStatus.OK && isRetryableStatus(this.statusCode, false) && !interrupted) {
			throw new RequestException();
		}
		return this.statusCode;
	}

	/**
	 * An endpoint configured for the host wins. Otherwise the currently selected CDN endpoint is
	 * used, and for CDN_PRIVATE the real host goes into the x-uh header of the given map.
	 */
	private static LegyEndpoint pickServer(Map headers, final String host) {
		LegyEndpoint serverType = AppConfig.getInstance().getEndpoint(host);
		if (serverType == null) {
			serverType = CdnSelector.getCurrentEndpoint();
			if (serverType == LegyEndpoint.CDN_PRIVATE) {
				headers.put("x-uh", host);
			}
		}
		return serverType;
	}

	/**
	 * Returns false for 401, 403, 404 and every status from 500 up, and also for 206 when
	 * streaming. Callers throw RequestException only when this returns true and the response
	 * status is not OK. Example: 302 gives true, and 206 gives true when not streaming.
	 */
	private static boolean isRetryableStatus(int statusCode, boolean streaming) {
		if (statusCode == 401 || statusCode == 403 || statusCode == 404 || statusCode >= 500) {
			return false;
		}
		if (streaming) {
			switch (statusCode) {
			case 206:
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * A set input stream becomes a streamed body whose completion check copies cancellation from
	 * cancelChecker into cancelled and reports false once cancelled. Otherwise the byte body is
	 * sent, which is empty unless changed. Both kinds get this request's executor.
	 */
	private RequestData createBody(final CancelChecker cancelChecker) {
		RequestData requestData;
		if (this.inputStream != null) {
			requestData = new RequestData(this.inputStream, this.inputLength);
			requestData.completionCheck = new CompletionCheck() {
				@Override
				public final boolean isComplete() {
					if (cancelChecker != null && cancelChecker.isCancelled()) {
						cancelled.set(true);
					}
					return !cancelled.get();
				}
			};
		}
		else {
			requestData = new RequestData(this.bodyBytes);
		}
		requestData.setExecutor(this.executor);
		return requestData;
	}

	private ResponseStreamListener createCallback(final CountDownLatch countDownLatch, final CancelChecker cancelChecker, final boolean completeOnHeaders, final long startTime) {
		// Without a response stream there is no streaming callback, and the body arrives whole
		// through onComplete.
		if (this.outputStream == null) {
			return null;
		}
		return new ResponseStreamListener() {
			@Override
			public final void onResponse(final Response response) {
				onHeaders(response, countDownLatch, completeOnHeaders);
			}

			@Override
			public final void onData(final ChannelBuffer dataBuffer, final long totalLength, final AbstractConnection abstractConnection, final int streamId) {
				// No progress listener is passed, so chunks are written without progress reports.
				streamChunk(null, cancelChecker, abstractConnection, streamId, dataBuffer, totalLength);
			}
		};
	}

	private LegyResponseHandler createHeaderCallback(final CountDownLatch countDownLatch, final long startTime) {
		return new LegyResponseHandler() {
			@Override
			public final void onResponse(final Request request, final Response response) {
				onComplete(response, countDownLatch);
			}
		};
	}

	/**
	 * Stores status, headers and length from the response head; onComplete overwrites them later.
	 * On a size failure the latch is released at once, so the waiting thread sees overflowed.
	 */
	final void onHeaders(final Response response, final CountDownLatch countDownLatch, boolean completeOnHeaders) {
		this.setResponseHeaders(response.getHeaderFields());
		this.statusCode = response.getResponseCode();
		this.resultCode = response.getStatus();
		this.contentLength = response.getContentLength();
		if (this.bufferedOutput) {
			try {
				CacheDirectory.checkSize(this.contentLength);
			}
			catch (StreamException ex) {
				this.overflowed.set(true);
				countDownLatch.countDown();
			}
		}
		if (completeOnHeaders) {
			countDownLatch.countDown();
		}
	}

	/**
	 * Appends one chunk to the response stream and drops chunks that arrive after cancellation or
	 * overflow. bytesWritten serves as the progress offset: 1000 bytes already written plus a
	 * 500-byte chunk leaves it at 1500.
	 */
	final void streamChunk(final ProgressListener progressListener, final CancelChecker cancelChecker, final AbstractConnection abstractConnection, final int streamId, final ChannelBuffer dataBuffer, final long totalLength) {
		BufferedInputStream inputStream = null;
		try {
			if (this.cancelled.get() || this.overflowed.get()) {
				return;
			}
			// getBytes with an explicit index leaves the buffer's reader index unchanged.
			final byte[] array = new byte[dataBuffer.readableBytes()];
			dataBuffer.getBytes(dataBuffer.readerIndex(), array);
			if (array == null) {
				return;
			}
			inputStream = new BufferedInputStream(new ByteArrayInputStream(array));
			StreamUtils.copyWithProgress(inputStream, this.outputStream, this.bytesWritten, totalLength, progressListener, cancelChecker, false);
			this.bytesWritten += array.length;
		}
		catch (Exception ex) {
			// a failed or cancelled chunk cancels the whole request
			this.cancelled.set(true);
			abstractConnection.cancelStream(streamId);
		}
		finally {
			if (this.outputStream != null) {
				try {
					// Flushes after every chunk, also after a failure, so written data reaches the
					// caller's stream; flush errors are ignored.
					this.outputStream.flush();
				}
				catch (IOException ex3) {}
			}
			StreamUtils2.closeQuietly(inputStream);
		}
	}

	/**
	 * Final callback. Without a response stream it decodes a non-empty body into responseBody,
	 * then records status and headers and notifies the listener. Only then does it release the
	 * latch, so the listener runs before the waiting thread resumes, unless that wait has already
	 * timed out.
	 */
	final void onComplete(final Response result, final CountDownLatch countDownLatch) {
		if (this.outputStream == null) {
			final byte[] body = result.getBodyBytes();
			if (body != null && body.length > 0) {
				this.responseBody = StreamUtils.readString(new ByteArrayInputStream(body));
			}
		}
		this.setResponseHeaders(result.getHeaderFields());
		this.statusCode = result.getResponseCode();
		this.resultCode = result.getStatus();
		this.contentLength = result.getContentLength();
		if (this.listener != null) {
			this.listener.onEvent();
		}
		countDownLatch.countDown();
	}

	/**
	 * Builds a fresh map on each call, with keys normalized by toHeaderCase; a null input yields
	 * an empty map.
	 */
	private void setResponseHeaders(final Map map) {
		final HashMap responseHeaders = new HashMap();
		if (map != null) {
			for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
				final String toHeaderCase = toHeaderCase((String)entry.getKey());
				responseHeaders.put(toHeaderCase, entry.getValue());
			}
		}
		this.responseHeaders = responseHeaders;
	}

	/**
	 * Uppercases the first letter of each dash-separated part and leaves the rest as is, so
	 * content-length gives Content-Length and CONTENT-type gives CONTENT-Type. A name with no dash
	 * is returned unchanged, and so is a-, because split drops trailing empty parts. Empty inner
	 * parts keep their dashes, so x--y gives X--Y.
	 */
	private static String toHeaderCase(final String name) {
		final String[] parts = name.split("-");
		if (parts == null || parts.length <= 1) {
			return name;
		}
		final StringBuilder sb = new StringBuilder();
		int n = 0;
		for (final String part : parts) {
			if (n++ > 0) {
				sb.append("-");
			}
			if (part != null) {
				if (part.length() == 0) {
					continue;
				}
				sb.append(Character.toUpperCase(part.charAt(0)));
				sb.append((part.length() > 1) ? part.substring(1) : "");
			}
		}
		return sb.toString();
	}

	@Override
	public final long getContentLength() {
		return this.contentLength;
	}

	@Override
	public final Map getHeaders() {
		// Null until a response callback has run.
		return this.responseHeaders;
	}

	@Override
	public final boolean isSynchronous() {
		return false;
	}

	@Override
	public final InputStream getInputStream() {
		// Response data goes to the response stream or to responseBody, so no input stream is
		// offered here.
		return null;
	}

	@Override
	public final void disconnect() {
	}
}
