/*
 * Path-based client that, when an etags map is set, records each response's ETag under its request
 * path. Its builder sends that ETag back as If-None-Match on later requests to the same path, and
 * a 304 reply becomes NotModifiedException.
 */
package unnamed;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class ConditionalHttpClient extends BaseHttpClient
{
  HashMap etags;
  public ResponseListener listener;
  HashMap extraHeaders;

  @Override
  public final String buildUrl(RequestInput input)
  {
    // The URL is the settings' getUserAgent value, then baseUrl, then the input's path; input must
    // be a PathParams, or the cast fails.
    String url = this.settings.getUserAgent() + this.baseUrl;
    String path = ((PathParams)input).getPath();
    url = new StringBuilder().append(url).append(path).toString();
    return url;
  }

  @Override
  public final RequestBuilder newRequestBuilder()
  {
    return new ConditionalRequestBuilder(this);
  }

  @Override
  protected final void storeResponseMeta(String key, HttpResponse response)
  {
    if (this.etags != null)
    {
      // With several ETag headers only the first is kept; a later response for the same key
      // overwrites the stored value.
      Header header = response.getFirstHeader("ETag");
      if (header != null)
        this.etags.put(key, header.getValue());
    }
  }

  @Override
  protected final void checkStatus(HttpResponse response)
  {
    // A 304 only becomes an exception while ETag tracking is on.
    if ((this.etags != null) && (response.getStatusLine().getStatusCode() == 304))
      throw new NotModifiedException("not modified");
  }

  @Override
  protected final void inspectHeaders(HttpResponse response)
  {
    if (this.listener != null)
    {
      response.getAllHeaders();
    }
  }
}
