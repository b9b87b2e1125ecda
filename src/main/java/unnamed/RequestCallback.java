/*
 * Listens for completion of the write of a request's headers frame, or of the headers combined
 * with a buffered body. On success it either arms the stream timeout or writes the streamed body
 * and hands its result to ResponseBodyCallback. On failure it retries through LegyRequestManager
 * or cancels the stream.
 */
package unnamed;

final class RequestCallback implements CompletionListener {
    private final Request request;
    private final HttpRequest httpRequest;
    /**
     * Streamed body still to be written after the headers. It is null when there is no body or
     * when the body was combined with the headers.
     */
    private final Object body;
    private final HandlerContext ctx;
    private final int streamId;
    final SpdyHandler handler;

    RequestCallback(SpdyHandler handler, HandlerContext ctx, int streamId, Request request, Object body, HttpRequest httpRequest)
    {
        this.handler = handler;
        this.ctx = ctx;
        this.streamId = streamId;
        this.request = request;
        this.body = body;
        this.httpRequest = httpRequest;
    }

    @Override
    public final void onComplete(ResponseFuture future) {
        if (future.isSuccess()) {
            // keepAliveChecker is told only when the check is enabled and a checker is set.
            if (handler.config.keepAliveCheckEnabled && handler.config.keepAliveChecker != null) {
                // keep-alive check enabled
                handler.config.keepAliveChecker.onRequestSent();
            }

            if (body == null) {
                handler.scheduleTimeout(streamId, request);
            } else {
                ResponseFuture future2 = ChannelWriter.newFuture(future.getChannel(), false);
                future2.addListener(new ResponseBodyCallback(handler, ctx, streamId, request));
                // future2 completes with this write, so the body's result reaches its listener.
                ChannelWriter.writeWithFuture(ctx, future2, body, null);
            }
        } else {
            Throwable cause = future.getCause();
            // A retry raises the count and resubmits the request; this stream gets no cancel frame
            // and is not failed.
            if (request.shouldRetry(cause)) {
                request.incrementRetryCount();
                LegyRequestManager.getInstance().requestAsync(request);
            } else {
                request.onError(cause);

                // Otherwise the server is sent a cancel for the stream, and the stream is failed
                // with the write's cause.
                ErrorResponse errorResponse = new ErrorResponse(streamId, ErrorCodes.CANCEL);
                ChannelWriter.writeMessage(ctx.getChannel(), errorResponse);
                handler.streamManager.fail(streamId, cause);
            }
        }
    }
}
