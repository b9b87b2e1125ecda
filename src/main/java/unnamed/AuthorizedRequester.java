/*
 * A JsonApiClient that sets the HTTP verb chosen at construction on the shared request builder
 * before each request is sent.
 */
package unnamed;

final class AuthorizedRequester extends JsonApiClient
{

    private HttpVerb verb;

    public AuthorizedRequester(HttpVerb httpverb)
    {
        verb = httpverb;
    }

    @Override
    public final String sendRequest(String path, String body)
    {
        requestBuilder.setMethod(verb);
        return super.sendRequest(path, body);
    }
}
