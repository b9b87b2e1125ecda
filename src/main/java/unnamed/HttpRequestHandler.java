/*
 * Sends requests over one Netty channel as HTTP and turns responses back into request results,
 * with at most one request in flight. A written Request either wins the sending flag and goes out
 * at once, or it waits in a queue. Each response completes the outstanding request, and the
 * finally block then sends the next queued request or clears the flag. Session keys taken from
 * responses are kept per endpoint context and decide which headers later requests carry. Any
 * failure fails the outstanding request and every queued one, and failRequest may resubmit them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpResponse;

public class HttpRequestHandler extends SimpleChannelHandler {

    /**
     * The request whose response is awaited. It is read and cleared by messageReceived,
     * failPending and a failing sendRequest.
     */
    private Request currentRequest;

    /**
     * Requests written while another was in flight, sent one per response in arrival order.
     */
    private final Queue pendingRequests = new ConcurrentLinkedQueue();

    /**
     * True from the moment a request wins the right to be sent until a response finds the queue
     * empty or a failure occurs.
     */
    private final AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Session key per endpoint context, taken from the X-LS response header and cleared by reset.
     */
    private Map sessionKeys = new ConcurrentHashMap();

    /** The connection. */
    private final HttpTransport connection;

    /**
     * Instantiates a new HTTP request handler.
     * 
     * @param connection the connection
     */
    public HttpRequestHandler(HttpTransport connection) {
        this.connection = connection;
    }

    @Override
    public final void writeRequested(ChannelHandlerContext ctx, MessageEvent msg) throws Exception {
        Object message = msg.getMessage();
        // Anything that is not a Request passes downstream unchanged.
        if (message instanceof Request) {
            Request request = (Request)message;
            // A CANCEL_LONGPOLLING request is neither sent, queued nor passed downstream.
            if (request.getRequestType() != ProxyType.CANCEL_LONGPOLLING) {
                // The compare-and-set lets exactly one writer send; the others queue until a
                // response arrives.
                if (sending.compareAndSet(false, true)) {
                    try {
                        sendRequest(msg.getChannel(), request);
                    }
                    catch (Exception e) {
                        // sendRequest has already failed this request and cleared currentRequest,
                        // so failPending fails only the queued ones before the rethrow.
                        sending.set(false);
                        failPending(e);
                        throw e;
                    }
                }
                else {
                    pendingRequests.add(request);
                }
            }
        }
        else {
            super.writeRequested(ctx, msg);
        }
    }

    private final void sendRequest(Channel channel, Request request) {
        currentRequest = request;
        try {
            HttpRequest mgHttpRequest = new DefaultHttpRequest(Request.getDefaultPolicy(), org.jboss.netty.handler.codec.http.HttpMethod.valueOf(request.getMethod().getName()), request.getPath());
            String sessionKey = (String) sessionKeys.get(request.getContext());
            boolean isSessionExist = StringUtils.isNotEmpty(sessionKey);
            if (isSessionExist) {
                if (!SessionFlags.isActive()) {
                    AbstractConnection conn = this.connection;
                    // isSessionExist guarantees a non-null key here, so the choice turns only on
                    // background polling. Background polling gets the full header set, and other
                    // requests get Host plus allowed headers only.
                    if (!(sessionKey == null || request.getRequestType().isBackgroundPolling())) {
                        HttpHeaders.setHeader(mgHttpRequest, "Host", request.getHost());
                        ServiceHeaders config = RequestManager.getInstance().getConfig();
                        // Built headers missing from this allowed map are dropped, and a null map
                        // sends no headers beyond Host.
                        Map allowedHeaders = request.isLongPolling()
                                ? config.getLongPollHeaders(request.getContext(), request.getRequestType())
                                : config.getNotifyHeaders(request.getContext(), request.getRequestType());
                        if (allowedHeaders != null) {
                            Iterator iterator = conn.buildHeaders(request).entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Entry)iterator.next();
                                String key = (String)entry.getKey();
                                if (allowedHeaders.containsKey(key)) {
                                    HttpHeaders.setHeader(mgHttpRequest, key, entry.getValue());
                                }
                            }
                        }
                    } else {
                        HttpUtil.addHeaders(mgHttpRequest, request, conn);
                    }
                } else {
                    // When the session flags are active, the stored key is dropped and the request
                    // carries the full header set.
                    sessionKeys.remove(request.getContext());
                    HttpUtil.addHeaders(mgHttpRequest, request, connection);
                }
            } else {
                HttpUtil.addHeaders(mgHttpRequest, request, connection);
            }
            byte[] secretKey = this.connection.getBuffer();
            LegyEndpoint context = request.getContext();
            // A copy, so adding X-LS for encryption leaves the request's own header fields
            // untouched.
            Map map = new HashMap(request.getHeaderFields());
            // The session key enters the encryption headers only when the connection's secure type
            // is Enc.
            if (isSessionExist && this.connection.getConnectionType().getSecureType() == SecureType.Enc) {
                map.put("X-LS", sessionKey);
            }
            RequestData data = request.getRequestData();
            boolean requestHasBody = request.hasBody();
            boolean mustEncrypt = LegyCryptoFacade.validateFlags(request.isActive(), connection.getConnectionType().isEncrypted(),
                    requestHasBody);
            ChunkedWriter chunkedWriter = null;
            // Bodies up to 8192 bytes are read whole and encrypted if required. They are sent with
            // a Content-Length that counts the bytes actually sent. A body of 8193 bytes or more
            // goes out chunked through a ChunkedWriter given the same encryption inputs.
            if (data.length <= 8192L) {
                byte[] body = data.readAll();
                if (mustEncrypt) {
                    body = LegyCryptoFacade.encrypt(context, map, secretKey, body, body.length);
                }
                HttpHeaders.setHeader(mgHttpRequest, "Content-Length", Long.valueOf(body.length));
                mgHttpRequest.setContent(ChannelBuffers.wrappedBuffer(body));
            } else {
                mgHttpRequest.setContent(ChannelBuffers.EMPTY_BUFFER);
                HttpHeaders.setHeader(mgHttpRequest, "Transfer-Encoding", "chunked");
                chunkedWriter = new ChunkedWriter(data, mustEncrypt, isSessionExist, context, map, secretKey);
            }
            // The header message must reach the channel before the chunked body that follows it.
            Channels.write(channel, mgHttpRequest);
            if (chunkedWriter != null) {
                Channels.write(channel, chunkedWriter);
            }
        } catch (Exception e) {
            // Cleared first so that a later failPending does not fail this request a second time.
            currentRequest = null;
            failRequest(request, e);
            throw e;
        }
    }

    @Override
    public final void messageReceived(ChannelHandlerContext ctx, MessageEvent msg) {
        try {
            // Every inbound message, response or not, passes the current time to the connection.
            connection.setTimeout(System.currentTimeMillis());
            Object message = msg.getMessage();
            if (message instanceof HttpResponse) {
                var response = (HttpResponse) message;
                // The outstanding request is taken and cleared before anything can throw. A
                // response with no outstanding request is ignored, but the finally block still
                // sends the next queued one.
                final Request request = currentRequest;
                try {
                    currentRequest = null;
                    if (request == null) {
                        return;
                    }

                    // A comma list; "HC,A" gives ["HC","A"] and a missing header gives an empty
                    // array.
                    String lineString = response.headers().get("X-Line-HTTP");
                    String[] lineHttp;
                    if (lineString != null) {
                        lineHttp = lineString.split(",");
                    } else {
                        lineHttp = new String[0];
                    }
                    if (lineHttp != null) {
                        AppConfig.getInstance().setLcr(response.headers().get("X-LCR"));
                    }
                    var responseCode = response.getStatus().getCode();
                    ResponseStatus status = mapStatus(responseCode);
                    if (request.isAsync()) {
                        Response responseWriter = request.getResponse();
                        Map headers = new HashMap();
                        // Repeated header names keep only their last value.
                        for (Entry header : response.headers().entries()) {
                            headers.put(header.getKey(), header.getValue());
                        }
                        
                        // X-LC overrides the code seen by the response, so HTTP 200 with X-LC 403
                        // gives 403 and INVALID_SESSION. A non-numeric X-LC throws, which fails
                        // the request.
                        if (headers.containsKey("X-LC")) {
                            var lineCode = Integer.valueOf((String)headers.get("X-LC"));
                            responseWriter.setResponseCode(lineCode);
                            responseWriter.setStatus(mapStatus(lineCode));
                        } else {
                            responseWriter.setResponseCode(responseCode);
                            responseWriter.setStatus(status);
                        }
                        responseWriter.setHeaderFields(headers);
                        
                        // Follows the HTTP status, not X-LC. The three failure statuses mark the
                        // connection closed; any other status marks it open only when X-LE is
                        // non-empty.
                        switch (status) {
                        case STOP_LEGY:
                        case UNDEFINED:
                        case INVALID_SESSION:
                            this.connection.setOpen(false);
                            break;
                        default:
                            if (StringUtils.isNotEmpty((String)headers.get("X-LE"))) {
                                this.connection.setOpen(true);
                            }
                            
                            break;
                        }
                        // A null result from the crypto facade means the raw response content
                        // becomes the body.
                        ChannelBuffer buffer = LegyCryptoFacade.send(connection.getConnectionType(), connection.getBuffer(), true,
                                request.getHeaderFields(), headers, response.getContent());
                        responseWriter.setBody(buffer == null ? response.getContent() : buffer);
                        // The key is stored only when X-Line-HTTP lists HC and X-LS is non-empty.
                        if (lineHttp != null && HttpUtil.hasHcMarker(lineHttp)) {
                            var sessionKey = (String)headers.get("X-LS");
                            if (StringUtils.isNotEmpty(sessionKey)) {
                                sessionKeys.put(request.getContext(), sessionKey);
                            }
                        }
                        
                        request.completeRequest();
                    }

                    // This applies to synchronous requests too. STOP_LEGY passes the Retry-After
                    // seconds, or -1, to stopAll. The thrown exceptions reach the catch below,
                    // which fails this request and every queued one.
                    switch (status) {
                    case STOP_LEGY:
                        LegyRequestManager.getInstance().stopAll(HttpUtil.parseRetryAfter(response));
                        break;
                    case UNDEFINED:
                    case INVALID_SESSION:
                        throw new LegyCancelledException();
                    case NOT_ACCEPTABLE:
                        LegyStatus.saveDeniedAppInfo();
                        throw new LegyDefaultException();
                    default:
                    }
                } catch (Exception e) {
                    // failPending empties the queue, so the finally block then finds nothing to
                    // send.
                    if (request != null) {
                        failRequest(request, e);
                    }
                    failPending(e);
                    throw e;
                } finally {
                    // If a queued request is found, the flag stays set and that request is sent.
                    // Otherwise the flag is cleared and the queue checked again, because a writer
                    // may have queued between the poll and the clear. The compare-and-set re-takes
                    // the flag, so only one thread sends that request.
                    Request tmpRequest = (Request) pendingRequests.poll();
                    while (tmpRequest == null) {
                        sending.set(false);
                        if (pendingRequests.isEmpty() || !sending.compareAndSet(false, true)) {
                            break;
                        }
                        tmpRequest = (Request) pendingRequests.poll();
                    }
                    if (tmpRequest != null) {
                        sendRequest(msg.getChannel(), tmpRequest);
                    }
                }
            } else {
                // Non-HTTP messages pass upstream.
                super.messageReceived(ctx, msg);
            }
        } catch (Throwable t) {
            // Rethrows any throwable unchanged, since this override declares no checked
            // exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * 599 and 403 give INVALID_SESSION, 406 gives NOT_ACCEPTABLE and 410 gives
     * LONGPOLLING_TIMEOUT. 503 gives STOP_LEGY, and 502 and 504 give UNDEFINED. 204 and 304 give
     * NO_CONTENT, and 200, 201 and 302 give OK. Every code except the OK, NO_CONTENT and 410 ones
     * is also logged.
     */
    private static ResponseStatus mapStatus(final int httpStatus) {
        ResponseStatus status;
        switch (httpStatus) {
        case 599:
            NetworkStatsLogger.createLog(LogCode.Net_Response_InternalServer_Error.getCode()).submit();
            status = ResponseStatus.INVALID_SESSION;
            break;
        case 406:
            NetworkStatsLogger.createLog(LogCode.Net_Response_Not_Acceptable.getCode()).submit();
            status = ResponseStatus.NOT_ACCEPTABLE;
            break;
        case 403:
            NetworkStatsLogger.createLog(LogCode.Net_Response_Authentication_Failed.getCode()).submit();
            status = ResponseStatus.INVALID_SESSION;
            break;
        case 410:
            status = ResponseStatus.LONGPOLLING_TIMEOUT;
            break;
        case 503:
            NetworkStatsLogger.createLog(LogCode.Net_Response_Stop_Legy.getCode()).submit();
            status = ResponseStatus.STOP_LEGY;
            break;
        case 502:
        case 504:
            NetworkStatsLogger.createLog(LogCode.Net_Response_Gateway_Error.getCode()).submit();
            status = ResponseStatus.UNDEFINED;
            break;
        case 204:
        case 304:
            status = ResponseStatus.NO_CONTENT;
            break;
        case 200:
        case 201:
        case 302:
            status = ResponseStatus.OK;
            break;
        default:
            // Any other code, such as 404 or 500, is logged with its value and becomes UNDEFINED.
            LogEntryBuilder builder = NetworkStatsLogger.createLog(LogCode.Net_Response_Unknown_Error.getCode());
            builder.putInt(LogCode.Net_Param_Network_Response.getCode(), httpStatus);
            builder.putString(LogCode.Api_Param_Source_Location.getCode(), "LHCH::responseCode2Status");
            builder.submit();
            status = ResponseStatus.UNDEFINED;
        }

        return status;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent msg) {
        // Fails the outstanding and queued requests, then passes the exception to upstream
        // handlers.
        failPending(msg.getCause());
        ctx.sendUpstream(msg);
    }

    /**
     * Fail pending.
     * 
     * @param cause the cause
     */
    private void failPending(Throwable cause) {
        // Clearing the flag lets the next write send at once. The queue is copied and cleared, and
        // each copied request is failed with the same cause.
        sending.set(false);
        Request current = currentRequest;
        currentRequest = null;
        if (current != null) {
            failRequest(current, cause);
        } 
        if (pendingRequests.size() > 0) {
            final List<Request> tempList = new ArrayList<Request>(pendingRequests);
            pendingRequests.clear();
            for (Request request : tempList) {
                failRequest(request, cause);
            }
        }
    }

    /**
     * Reset.
     */
    protected final void reset() {
        sending.set(false);

        // Dropped keys make later requests carry full headers. Each async request whose
        // shouldRetry accepts a RetryableException is resubmitted.
        sessionKeys.clear();
        failPending(new RetryableException());
    }

    /**
     * Fail request.
     * 
     * @param request the request
     * @param cause the cause
     */
    private static void failRequest(Request request, final Throwable cause) {
        // Null and synchronous requests are left alone. An async request is resubmitted with a
        // raised retry count if it accepts the cause; otherwise it is completed.
        if (request != null && request.isAsync()) {
            if (request.shouldRetry(cause)) {
                request.incrementRetryCount();
                LegyRequestManager.getInstance().requestAsync(request);
            } else
                request.completeRequest();
        }
    }

    @Override
    public final void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // The connection leaves the cache and is closed if no longer connected. Cleanup is
        // scheduled, then reset fails whatever was outstanding or queued.
        super.channelClosed(ctx, e);
        if (connection != null) {
            boolean isActive = connection.isConnected();
            ConnectionCache.getInstance().removeConnection(connection);
            if (!isActive) {
                connection.close();
            }
        }

        LegyRequestManager.getInstance().scheduleCleanup();
        reset();
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable leaves undeclared. The
        // method never returns normally; callers write throw before it only to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
