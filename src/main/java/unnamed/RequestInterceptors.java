package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Request interceptors of the notice HTTP client.
 */
public final class RequestInterceptors {

    /**
     * Asks for gzip bodies; GzipResponseHelper unwraps them.
     */
    public static HttpRequestInterceptor createInterceptor() {
        return new HttpRequestInterceptor() {
            @Override
            public void process(final HttpRequest request, final HttpContext context) {
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
            }
        };
    }
}
