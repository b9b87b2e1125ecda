/*
 * Listens for completion of a streamed request body written after its headers. Success arms the
 * stream's timeout; failure sends a cancel for the stream and fails it with the write's cause.
 */
package unnamed;

final class ResponseBodyCallback implements CompletionListener {
    private final HandlerContext ctx;
    private final int streamId;
    private final Request request;
    final SpdyHandler handler;

    ResponseBodyCallback(SpdyHandler handler, HandlerContext ctx, int streamId, Request request)
    {
        this.handler = handler;
        this.ctx = ctx;
        this.streamId = streamId;
        this.request = request;
    }

    @Override
    public final void onComplete(ResponseFuture future) {
        if (future.isSuccess()) {
            // The stream timeout is armed only once the body write has completed successfully.
            handler.scheduleTimeout(streamId, request);
        } else {
            // report error
            ErrorResponse errorResponse = new ErrorResponse(streamId, ErrorCodes.CANCEL);
            ChannelWriter.writeMessage(ctx.getChannel(), errorResponse);
            Throwable cause = future.getCause();
            handler.streamManager.fail(streamId, cause);
        }
    }
}
