/*
 * Builds the channel pipeline for an HttpTransport and keeps the handler of the last pipeline
 * built so the transport can reset it. Inbound data passes the read timeout, HTTP codec,
 * decompressor and aggregator, so the handler receives whole responses. Outbound messages from the
 * handler pass the chunked-write handler before reaching the codec.
 */
package unnamed;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpClientCodec;
import org.jboss.netty.handler.codec.http.HttpContentDecompressor;
import org.jboss.netty.handler.stream.ChunkedWriteHandler;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;

final class PipelineFactoryImpl implements ChannelPipelineFactory {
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
    public final ChannelPipeline getPipeline() {
        ChannelPipeline pipeline = Channels.pipeline();
        // After 180 seconds with no read, this raises a read timeout exception that reaches the
        // handler's exceptionCaught.
        pipeline.addLast("readTimeoutHandler", (new ReadTimeoutHandler(LegyRequestManager.getInstance().getTimer(), 180)));
        pipeline.addLast("httpClientCodec", new HttpClientCodec());
        pipeline.addLast("contentDecompressor", new HttpContentDecompressor());
        // Chunked responses are joined into one message of up to Integer.MAX_VALUE bytes.
        pipeline.addLast("chunkAggregator", new HttpChunkAggregator(Integer.MAX_VALUE));
        
        // Each call replaces the field, so resetHandler reaches only the handler of the newest
        // pipeline.
        handler = new HttpRequestHandler(owner) {
            @Override
            public final void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent msg) {
                // The transport is closed before the handler fails the outstanding and queued
                // requests.
                owner.close();
                super.exceptionCaught(ctx, msg);
            }
        };
        
        pipeline.addLast("chunkedInputHanlder", new ChunkedWriteHandler());
        pipeline.addLast("legyHttpHandler", handler);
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
