package unnamed;

import java.io.IOException;
import java.util.Map;

public final class SpdyResponseReader extends ChunkedWriter
{
    private final int responseType;
    
    public SpdyResponseReader(final int responseType, final Connection connection, final boolean b, final boolean b2, final LegyEndpoint httpEndpoint, final Map map, final byte[] array) {
        super(connection, b, b2, httpEndpoint, map, array);
        this.responseType = responseType;
    }
    
    /**
     * Wraps each data block in a response carrying the stored type; the block is the last one when
     * the reader has no more.
     */
    @Override
    public final Object read() throws IOException {
        final DataBuffer dataBuffer = (DataBuffer)super.read();
        Object response;
        if (dataBuffer != null) {
            final HttpResponse2 httpResponse = new HttpResponseImpl(this.responseType);
            httpResponse.setData(dataBuffer);
            httpResponse.setLast(!this.hasMore());
            response = httpResponse;
        }
        else {
            // A null read yields an error response with code 0 instead of null.
            response = new ErrorResponse(this.responseType, 0);
        }
        return response;
    }
}
