/*
 * Builds an HTTP DELETE for the URL, with the gzip Accept-Encoding header from RequestHeaders.
 */
package unnamed;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

public class BasicRequestBuilder implements RequestBuilder {
    @Override
    public HttpUriRequest build(String url) {
        HttpDelete httpDelete = new HttpDelete(url);
        RequestHeaders.addGzipHeader(httpDelete);
        return httpDelete;
    }
}
