/*
 * Encodes outgoing messages through BaseEncoder. A CombinedBody has its frame and data encoded
 * separately and joined, so the headers frame and its body leave as one buffer.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class PairBodyEncoder extends BaseEncoder {

    public PairBodyEncoder()
    {
    }

    @Override
    protected final Object encodeValue(HandlerContext ctx, Channel channel, Object msg)
            throws UnsupportedEncodingException {
        Object encoded;
        if (msg instanceof CombinedBody)
        {
            CombinedBody combinedBody = (CombinedBody) msg;
            DataBuffer request = (DataBuffer) super.encodeValue(ctx, channel, combinedBody.getFrame());
            DataBuffer response = (DataBuffer) super.encodeValue(ctx, channel, combinedBody.getData());
            // The frame's bytes come first, then the data bytes.
            DataBuffer combined = BodyEncoder.compositeBuffer(true, new DataBuffer[]{request, response});
            // The composite is copied into one contiguous buffer taken from
            // toByteBuffer().array().
            encoded = BodyEncoder.copiedBuffer(combined.toByteBuffer().array());
        } else {
            encoded = super.encodeValue(ctx, channel, msg);
        }
        return encoded;
    }
}
