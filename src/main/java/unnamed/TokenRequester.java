/*
 * A TokenRequest that sets its HTTP client's method to the wrapped HttpMethod before each request.
 */
package unnamed;

final class TokenRequester extends TokenRequest {
    private HttpMethod delegate;

    public TokenRequester(HttpMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String request(String url, String str) {
        httpClient.setMethod(delegate);
        return super.request(url, str);
    }
}
