/*
 * setHeader replaces any existing Accept-Encoding value with "gzip".
 */
package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

public final class RequestHeaders {
    static void addGzipHeader(HttpUriRequest request) {
        request.setHeader("Accept-Encoding", "gzip");
    }
}
