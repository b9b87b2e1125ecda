package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Adjusts an HTTP request (headers and the like) before it is sent.
 */
public interface HttpRequestDecorator {
    void decorate(HttpUriRequest request);
}
