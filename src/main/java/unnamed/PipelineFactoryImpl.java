package unnamed;

/**
 * Builds the channel pipeline. It keeps the most recent handler so that resetHandler can reach it.
 */
final class PipelineFactoryImpl implements PipelineFactory {
	/** The connection. */
	final HttpTransport owner;
	
    private HttpRequestHandler handler;

    /**
     * Instantiates a new pipeline factory.
     *
     * @param ref the owning transport
     */
    PipelineFactoryImpl(HttpTransport ref) {
		owner = ref;
	}
    
    @Override
    public final PipelineBuilder buildPipeline() {
        PipelineBuilder pipeline = new ChannelPipeline();
        // 180 is the read timeout and matches the 180000 ms passed to the SSL factory.
        pipeline.add("readTimeoutHandler", (new ReadTimeoutHandler(LegyRequestManager.getInstance().getTimer(), 180)));
        pipeline.add("httpClientCodec", new HttpClientCodec());
        pipeline.add("contentDecompressor", new ContentDecompressor());
        pipeline.add("chunkAggregator", new ChunkAggregator());
        
        // Each pipeline gets a fresh handler, and this replaces the reference reset by
        // resetHandler.
        handler = new HttpRequestHandler(owner) {
            @Override
            public final void handleOutbound(HandlerContext ctx, OutboundMessage msg) {
                // Any outbound event closes the owning transport before the handler fails pending
                // requests.
                owner.close();
                super.handleOutbound(ctx, msg);
            }
        };
        
        // The chunked input handler comes before the request handler so that chunked bodies can be
        // streamed out.
        pipeline.add("chunkedInputHanlder", new ChunkedInputHandler());
        pipeline.add("legyHttpHandler", handler);
        return pipeline;
    }

    /**
     * Reset handler.
     */
    final void resetHandler() {
        if (handler != null) {
            handler.reset();
        }
    }
}
