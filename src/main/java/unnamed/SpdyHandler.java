/*
 * Turns outgoing Request objects and control messages into SPDY frames, and routes incoming frames
 * to StreamManager, HeartbeatChecker and LegyStatus. Each request gets the next odd stream id and
 * is registered for its reply unless it is unidirectional. It is written with full or cached
 * headers depending on sessionKeys. A POST body is either combined with the headers frame or
 * streamed after it by RequestCallback. Pings use the same id counter and stay in
 * HeartbeatChecker.pendingPings until their PingAck arrives.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

/**
 * Sends and receives SPDY frames and tracks responses per stream.
 */
public class SpdyHandler extends ChannelHandlerAdapter
{
    final HttpRequestKey config;
    final StreamManager streamManager;
    private boolean started;  // set once the first frame is read
    private final AtomicInteger streamIdCounter = new AtomicInteger(1);  // starting count
    /**
     * Maps a request url to a flag string. A non-empty entry makes onWrite send cached headers
     * and, for a POST, treat the body as encrypted.
     */
    Map sessionKeys = new ConcurrentHashMap(); // cleared on reset()

    public SpdyHandler(HttpRequestKey config)
    {
        this.config = config;
        this.streamManager = new StreamManager(config);
    }

    /**
     * Ids step by 2 from 1, giving 1, 3, 5 and so on. Pings draw from the same sequence, so
     * request ids are not contiguous.
     */
    private final int nextStreamId()
    {
        return streamIdCounter.getAndAdd(2);
    }

    @Override
    public final void onWrite(HandlerContext ctx, InboundMessage message) {
        Object o = message.getMessage();
        int streamId = 0;

        if (o instanceof Request) {
            final Request request = (Request) o;
            streamId = nextStreamId();
            final ProxyType pt = request.getProxyType();
            // Unidirectional requests are not registered, so StreamManager holds no entry for
            // them.
            if (!pt.isUnidirectional()) {
                streamManager.register(streamId, request);
            }
            try {
                String urlFlag = (String) sessionKeys.get(request.getUrl());
                final SpdyRequestFrame requestFrame = new SpdyRequestFrame(streamId, 0, request.getPriority());
                Object requestToWrite;

                // The refresh branch drops the cached flag and clears urlFlag, so a POST body
                // below is treated like one for an uncached url.
                if (StringUtils.isEmpty(urlFlag)) {
                    // Url not cached
                    SpdyHeaders.addHeaders(requestFrame, request, config);
                    requestToWrite = requestFrame;
                } else if (LegyRefreshFlag.isRefreshFlagEnabled()) {
                    // refresh requested: drop the cached url and send full headers
                    sessionKeys.remove(request.getUrl());
                    urlFlag = null;
                    SpdyHeaders.addHeaders(requestFrame, request, config);
                    requestToWrite = requestFrame;
                } else {
                    // Url cached
                    SpdyHeaders.addCachedHeaders(requestFrame, request, urlFlag, config);
                    requestToWrite = requestFrame;
                }

                requestFrame.setUnidirectional(pt.isUnidirectional());
                // POST frames stay open for the body that follows; other methods close the stream
                // with the headers.
                if (request.getMethod() == HttpMethod.POST) {
                    // requests with a body send their length explicitly
                    HeaderWriter.setHeader(requestFrame, "content-length", request.getData().length);
                } else {
                    requestFrame.setLast(true);
                }
                if (AppConfig.getInstance().settings.backgroundFlagEnabled) {
                    // Sets the frame's background flag to the opposite of the current foreground
                    // state, but only when the setting is on.
                    requestFrame.setBackground(!jp.quatenex.line.android.common.AppStateMonitor.getInstance().isForeground());
                }

                // if request accompany data (body), prepare and send body first
                ResponseFuture future = ChannelWriter.newFuture(ctx.getChannel(), false);
                if (request.getMethod() == HttpMethod.POST) {
                    final byte[] blockKey = config.getBlockKey();
                    final boolean encrypted = StringUtils.isNotEmpty(urlFlag);
                    final Url url = request.getUrl();
                    // The headers are copied so that the x-ls entry added below does not change
                    // the request's own header map.
                    final Map headers = new HashMap (request.getHeaders());
                    // For SecureType.Enc, x-ls travels with the body headers; for other types,
                    // addCachedHeaders puts it in the headers frame instead.
                    if (encrypted && config.getServerInfo().getSecureType() == SecureType.Enc) {
                        headers.put("x-ls", urlFlag);
                    }

                    RequestData requestData = request.getData();
                    boolean requestFlag = request.isEncrypted();
                    // responseFlag decides whether the body bytes pass through
                    // ResponseParser.encrypt.
                    boolean responseFlag = ResponseParser.validateFlags(request.getEncryptType(), config.getServerInfo().getEncryptLevel(), requestFlag);

                    Object body;
                    // A body of up to 8192 bytes is read into memory and sent as one final data
                    // frame. At 8193 bytes, a SpdyResponseReader streams it instead.
                    if (requestData.length <= 8192L) {
                        HttpResponseImpl bufferedResponse = new HttpResponseImpl(streamId);
                        body = bufferedResponse;
                        byte[] bytes = requestData.readAll();
                        if (responseFlag) {
                            bytes = ResponseParser.encrypt(url, headers, blockKey, bytes, bytes.length);
                        }
                        // With null bytes, the data frame carries no payload but is still marked
                        // last.
                        if (bytes != null) {
                            bufferedResponse.setData(BodyEncoder.wrappedBuffer(bytes));
                        }
                        bufferedResponse.setLast(true);
                    } else {
                        body = new SpdyResponseReader(
                                streamId, requestData, responseFlag, encrypted, url, headers, blockKey);
                    }

                    if (body instanceof HttpResponse2) {
                        // a buffered body is written together with the headers frame
                        requestToWrite = new CombinedBody(requestFrame, (HttpResponse2) body);
                        // Clearing body stops RequestCallback from writing the buffered body a
                        // second time.
                        body = null;
                    } else {
                        requestToWrite = requestFrame;
                    }

                    future.addListener(new RequestCallback(this, ctx, streamId, request, body, requestFrame));
                } else {
                    future.addListener(new RequestCallback(this, ctx, streamId, request, null, requestFrame));
                }
                scheduleTimeout(streamId, request);
                ChannelWriter.writeWithFuture(ctx, future, requestToWrite, null);
                return;
            } catch (Exception e) {
                // On any exception, the registered stream is failed with it before the exception
                // is rethrown.
                if (streamId > 0) {
                    streamManager.fail(streamId, e);
                }
                throw e;
            }
        } else if (o == ControlMessage.PING) {
            // send ping
            streamId = nextStreamId();
            PingFrame frame = new PingFrame(streamId);
            HeartbeatChecker h = HeartbeatChecker.getInstance();
            synchronized (h) {
                // The send time is stored under the checker's lock before the frame is written, so
                // a PingAck handled in onRead finds the entry to remove.
                h.pendingPings.put(streamId, System.currentTimeMillis());
            }
            ChannelWriter.writeMessage(ctx.getChannel(), frame);
        } else if (o == ControlMessage.WINDOW_UPDATE_MIN || o == ControlMessage.WINDOW_UPDATE) {
            // send window update
            final WindowUpdateBase windowUpdate = new WindowUpdate();
            int windowSize = 0;
            if (o == ControlMessage.WINDOW_UPDATE) {
                windowSize = AppConfig.getInstance().settings.initialWindowSize;
            }
            // WINDOW_UPDATE_MIN keeps 0, which is raised to 12 and leaves a delta of 0.
            // WINDOW_UPDATE with an initialWindowSize of 65536 sends 65536 - 12 = 65524. The clamp
            // keeps the delta from going negative.
            if (windowSize < 12) {
                windowSize = 12;
            }
            windowSize -= 12;
            windowUpdate.setDeltaWindowSize(windowSize);
            ChannelWriter.writeMessage(ctx.getChannel(), windowUpdate);
        } else if (o == ControlMessage.CANCEL_STREAM) {
            // reset a pending stream
            streamId = streamManager.getPendingStreamId();
            // Only a pending stream that StreamManager still reports as active is cancelled;
            // otherwise nothing is written.
            if (streamId > 0 && streamManager.isActive(streamId)) {
                ErrorResponse errorResponse = new ErrorResponse(streamId, ErrorCodes.CANCEL);
                ChannelWriter.writeMessage(ctx.getChannel(), errorResponse);
                streamManager.fail(streamId, new HttpStatusResponse(streamId));
            }
        } else if (o instanceof StatusResponse) {
            final StatusResponse statusResponse = (StatusResponse) o;
            // The reply carries the message's status field plus a fixed status header of 200, and
            // it closes its stream.
            StatusFrameBase statusReply = new StatusReply(statusResponse.status);
            HeaderWriter.setHeader(statusReply, "status", 200);
            statusReply.setLast(true);
            ChannelWriter.writeMessage(ctx.getChannel(), statusReply);
        } else if (o instanceof StreamReset) {
            streamId = ((StreamReset)o).getStreamId();
            // Unlike CANCEL_STREAM, the id comes from the message itself and no activity check is
            // made.
            ErrorResponse errorResponse = new ErrorResponse(streamId, ErrorCodes.CANCEL);
            ChannelWriter.writeMessage(ctx.getChannel(), errorResponse);
            streamManager.fail(streamId, new SpdyStatusResponse(streamId));
        } else {
            super.onWrite(ctx, message);
        }
    }

    final void scheduleTimeout(int streamId, Request request)
    {
        final ProxyType pt = request.getProxyType();
        // A zero or negative timeout arms no task.
        long timeout = pt.getTimeoutMillis();
        if (timeout > 0L) {
            LegyRequestManager.getInstance().getTimer().schedule(
                    new StreamTimeoutTask(streamManager, streamId, timeout), timeout, TimeUnit.MILLISECONDS);
        }
    }

    @SneakyThrows
    @Override
    public final void onRead(HandlerContext ctx, InboundMessage message) {
        // reset never clears this flag. onError uses it to recognise a connection lost before any
        // frame was read.
        if (!started) {
            started = true;
        }

        // set read timestamp
        config.setLastReadTime(System.currentTimeMillis());

        Object o = message.getMessage();
        if (o instanceof StatusFrameBase) {
            onFrameReceived();
            StatusFrameBase statusFrame = (StatusFrameBase) o;
            String lcr = null;
            if (statusFrame != null) {
                lcr = statusFrame.getHeader("x-lcr");
            }
            AppConfig.getInstance().setLcr(lcr);

            streamManager.onReply(statusFrame);
        } else if (o instanceof HttpRequest) {
            onFrameReceived();
            streamManager.onHeaders((HttpRequest)o);
        } else if (o instanceof HttpResponse2) {
            onFrameReceived();
            streamManager.onData((HttpResponse2) o, this);
        } else if (o instanceof RstStreamFrame) {
            // fail the stream reset by the server
            RstStreamFrame rstStream = (RstStreamFrame) o;
            if (rstStream != null) {
                int id = rstStream.getStreamId();
                // The server's reset fails that stream with a StreamResetException carrying its
                // id.
                streamManager.fail(id, new StreamResetException(id));
            }
            NetworkStatsLogger.createLog(LogCode.Net_Response_RstStream.getCode()).send();
        } else if (o instanceof GoAwayFrame) {
            // GoAwayFrame is not supported, so it is treated as an error
            RetryableException e = new RetryableException("received GoAwayFrame.");
            // All pending streams fail with a RetryableException, and then the same exception is
            // thrown up the pipeline.
            streamManager.failAll(e);
            NetworkStatsLogger.createLog(LogCode.Net_Response_Goaway.getCode()).send();
            throw e;
        } else if (o instanceof PingAck) {
            // ping response received
            PingAck pingAck = (PingAck) o;
            HeartbeatChecker checker = HeartbeatChecker.getInstance();
            int id = pingAck.getId();
            synchronized (checker) {
                // The success time recorded here feeds the 24 h fallback in
                // HeartbeatChecker.onPingTimeout. PingAck does not call onFrameReceived, so
                // lastPongTime is left unchanged.
                LegyStatus.setLastSpdySuccessTime(System.currentTimeMillis());
                // Integer.valueOf matches the boxed int key stored when the ping was written.
                checker.pendingPings.remove(Integer.valueOf(id));
            }
        } else if (o instanceof SettingsFrame) {
            onFrameReceived();
            SettingsFrame settingsFrame = (SettingsFrame) o;
            int timeout = settingsFrame.getValue(10001);
            // Each setting is stored only when getValue returns zero or more; a negative result
            // leaves LegyStatus unchanged.
            if (timeout >= 0) {
                LegyStatus.setPingInterval(timeout);
            }
            timeout = settingsFrame.getValue(10007);
            if (timeout >= 0) {
                LegyStatus.setBgMobilePingInterval(timeout);
            }
            timeout = settingsFrame.getValue(10008);
            if (timeout >= 0) {
                LegyStatus.setBgWifiPingInterval(timeout);
            }
            timeout = settingsFrame.getValue(10004);
            if (timeout >= 0) {
                LegyStatus.setSpdyWarmupPingInterval((long) timeout);
            }
            timeout = settingsFrame.getValue(10002);
            if (timeout >= 0) {
                LegyStatus.setPingCount(timeout);
            }
        } else if (o instanceof WindowUpdateBase) {
            // tracks active (responded) connection
            onFrameReceived();
        } else {
            super.onRead(ctx, message);
        }
    }

    private final void onFrameReceived()
    {
        ExecutorManager.getInstance().executeOnCallback(new SafeRunnable() {
            @Override
            protected final void execute() {
                // lastPongTime moves only while a stream is pending. With a 40000 ms interval, a
                // frame 15000 ms ago makes checkHeartbeat put off the next ping by 25000 ms
                // instead of sending one.
                if (streamManager.getPendingStreamId() > 0) {
                    // streams are pending, so refresh the pong timestamp
                    HeartbeatChecker.getInstance().lastPongTime = System.currentTimeMillis();
                }
                if (config.keepAliveCheckEnabled) {
                    if (config.keepAliveChecker != null) {
                        config.keepAliveChecker.onResponseReceived();
                    }
                }
            }
        });
    }

    @Override
    public void onError(HandlerContext ctx, OutboundMessage message)
    {
        Throwable cause = message.getCause();
        // A ConnectionLostException before any frame was read drops the cached connection for this
        // server's key; later errors keep it.
        if (!started && cause instanceof ConnectionLostException) {
            // remove the broken connection
            LegyConnectionManager.getInstance().clearConnection(config.getServerInfo().getConnectionKey());
        }
        // All pending streams fail with the cause before the error moves on to the next handler.
        streamManager.failAll(cause);
        ctx.fireError(message);
    }

    protected final void reset() {
        int id = streamIdCounter.get();
        // The counter returns to 1 only here and only once it is past 50000; otherwise ids keep
        // rising across reconnects.
        if (id > 50000) {
            streamIdCounter.set(1);
        }
        // Clearing sessionKeys makes every url send full headers again, and the pending streams
        // are failed as retryable.
        sessionKeys.clear();
        streamManager.failAll(new RetryableException());
    }

    @Override
    public final void onConnected(HandlerContext ctx, ChannelInactiveEvent event) {
        super.onConnected(ctx, event);
        LegyRequestManager.getInstance().scheduleCleanup();
        reset();
    }
}
