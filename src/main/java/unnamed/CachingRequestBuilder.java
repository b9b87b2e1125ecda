/*
 * Builds an HTTP GET for the URL, with the gzip Accept-Encoding header from RequestHeaders.
 */
package unnamed;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class CachingRequestBuilder implements RequestBuilder {
    @Override
    public HttpUriRequest build(String url) {
        HttpGet httpGet = new HttpGet(url);
        RequestHeaders.addGzipHeader(httpGet);
        return httpGet;
    }
}
