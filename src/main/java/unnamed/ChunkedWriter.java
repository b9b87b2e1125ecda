package unnamed;

import java.io.InputStream;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpChunk;
import org.jboss.netty.handler.codec.http.HttpChunk;
import org.jboss.netty.handler.stream.ChunkedInput;

/**
 * Streams a request body larger than 8192 bytes as HTTP chunks of at most 8192 bytes, encrypting
 * each chunk when asked, and ends with the last (empty) chunk. The ChunkedWriteHandler in the
 * pipeline pulls the chunks.
 */
final class ChunkedWriter implements ChunkedInput {
    private static final int CHUNK_SIZE = 8192;

    private final InputStream stream;
    private final boolean encrypt;
    private final LegyEndpoint context;
    private final Map headers;
    private final byte[] secretKey;
    private boolean endOfBody;
    private boolean lastChunkSent;

    ChunkedWriter(RequestData data, boolean encrypt, boolean sessionExists, LegyEndpoint context, Map headers, byte[] secretKey) {
        this.stream = data.openStream();
        this.encrypt = encrypt;
        this.context = context;
        this.headers = headers;
        this.secretKey = secretKey;
    }

    @Override
    public boolean hasNextChunk() throws Exception {
        return !lastChunkSent;
    }

    @Override
    public Object nextChunk() throws Exception {
        if (lastChunkSent) {
            return null;
        }
        if (!endOfBody) {
            byte[] buffer = new byte[CHUNK_SIZE];
            int read = 0;
            while (read < CHUNK_SIZE) {
                int n = stream.read(buffer, read, CHUNK_SIZE - read);
                if (n < 0) {
                    endOfBody = true;
                    break;
                }
                read += n;
            }
            if (read > 0) {
                byte[] body = buffer;
                if (encrypt) {
                    body = LegyCryptoFacade.encrypt(context, headers, secretKey, buffer, read);
                    read = body.length;
                }
                return new DefaultHttpChunk(ChannelBuffers.wrappedBuffer(body, 0, read));
            }
        }
        lastChunkSent = true;
        return HttpChunk.LAST_CHUNK;
    }

    @Override
    public boolean isEndOfInput() throws Exception {
        return lastChunkSent;
    }

    @Override
    public void close() throws Exception {
        stream.close();
    }
}
