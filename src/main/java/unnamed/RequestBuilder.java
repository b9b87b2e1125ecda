/*
 * Turns a URL into a request; the shown builders make a DELETE and a GET.
 */
package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

public interface RequestBuilder {
    HttpUriRequest build(String url);
}
