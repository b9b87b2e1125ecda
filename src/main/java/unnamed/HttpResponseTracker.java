package unnamed;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects response chunks for requests whose endpoint is in the tracked set and assembles the
 * full response when the last chunk arrives.
 */
public class HttpResponseTracker
{
    private static volatile HttpResponseTracker instance;
    Map trackedUrls;
    Map pendingResponses;
    
    public static final HttpResponseTracker getInstance() {
        if (HttpResponseTracker.instance == null) {
            synchronized (HttpResponseTracker.class) {
                if (HttpResponseTracker.instance == null) {
                    HttpResponseTracker.instance = new HttpResponseTracker();
                }
            }
        }
        return HttpResponseTracker.instance;
    }
    
    private HttpResponseTracker() {
        this.trackedUrls = new ConcurrentHashMap();
        this.pendingResponses = new ConcurrentHashMap();
    }
    
    public final void onRequest(final HttpRequestKey httpRequestKey, final HttpRequest httpRequest) {
        if (this.trackedUrls.get(LegyEndpoint.fromPath(httpRequest.getHeader("url"))) != null) {
            // Keys combine the request key's hash with the stream id, so streams on different
            // connections do not collide unless the hashes are equal.
            final String format = String.format("%d-%d", httpRequestKey.hashCode(), httpRequest.getStreamId());
            this.pendingResponses.put(format, new ResponseBuffer(httpRequest));
        }
    }
    
    public final void onResponse(final HttpRequestKey httpRequestKey, final HttpResponse2 httpResponse2) {
        final String format = String.format("%d-%d", httpRequestKey.hashCode(), httpResponse2.getStreamId());
        final ResponseBuffer responseBuffer = (ResponseBuffer)this.pendingResponses.get(format);
        if (responseBuffer != null) {
            // Whether this is the first chunk is known only from what has decrypted so far; a
            // dropped chunk leaves the next one flagged as first.
            final boolean isFirst = responseBuffer.chunks.size() == 0;
            final DataBuffer data = httpResponse2.getData();
            DataBuffer chunk = null;
            try {
                chunk = LegyCryptoFacade.send(httpRequestKey.getCryptoKey(), httpRequestKey.getCryptoParams(), isFirst, null, responseBuffer.headers, data);
            }
            catch (Exception ex) {
                // the first chunk is retried once from the start of its data
                if (isFirst) {
                    try {
                        // Rewinds so the retry reads the data from its start after the failed
                        // attempt consumed part of it.
                        data.rewind();
                        chunk = LegyCryptoFacade.send(httpRequestKey.getCryptoKey(), httpRequestKey.getCryptoParams(), false, null, responseBuffer.headers, data);
                    }
                    catch (Exception ex2) {
                    }
                }

            }
            // A chunk that fails both attempts is dropped and the body is built from the rest.
            if (chunk != null) {
                responseBuffer.chunks.add(chunk);
            }
            if (httpResponse2.isLast()) {
                final Response response = new Response();
                response.setHeaderFields(SpdyHeaders.fromRequest(responseBuffer.request));
                // The buffered headers are applied after the request headers, so values gathered
                // during decoding take precedence.
                response.setHeaderFields(responseBuffer.headers);
                response.setBody((responseBuffer.chunks.size() > 1) ? new CompositeBuffer(ByteOrder.BIG_ENDIAN, responseBuffer
                        .chunks, true) : ((responseBuffer.chunks.size() > 0) ? ((DataBuffer)responseBuffer.chunks.get(0)) : DataBuffers.EMPTY_BUFFER));
                final String url = responseBuffer.request.getHeader("url");
                ExecutorManager.getInstance().executeOnResponse(new SafeRunnable() {
                    @Override
                    public final void onExecute() {
                        final Object value = HttpResponseTracker.this.trackedUrls.get(LegyEndpoint.fromPath(url));
                    }
                });
                // Removed only after the last chunk; a stream that never ends stays in the map.
                this.pendingResponses.remove(format);
            }
        }
    }
}
