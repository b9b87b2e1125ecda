/*
 * Pairs a PairBodyEncoder for outgoing frames with a FrameDecoder for incoming ones, forwarding
 * each encode and decode call unchanged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SpdyCodecHandler implements Encoder, Decoder {
    private final FrameDecoder frameHandler;
    private final PairBodyEncoder pairEncoder;

    public SpdyCodecHandler()
    {
        this.pairEncoder = new PairBodyEncoder();
        this.frameHandler = new FrameDecoder(Integer.MAX_VALUE);
    }

    @Override
    public final void encode(HandlerContext ctx, FrameData data)
            throws UnsupportedEncodingException {
        this.pairEncoder.encode(ctx, data);
    }

    @Override
    public final void decode(HandlerContext ctx, FrameData data)
            throws CodecException, DecodeException {
        this.frameHandler.decode(ctx, data);
    }
}
