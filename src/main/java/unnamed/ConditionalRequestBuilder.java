/*
 * Extends the superclass request with an If-None-Match header from the owning client's ETag map.
 * It then adds the client's extra headers and finally lets the settings decorate the request.
 */
package unnamed;

import java.net.URI;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.client.methods.HttpUriRequest;

final class ConditionalRequestBuilder extends CachingRequestBuilder
{
  final ConditionalHttpClient client;

  ConditionalRequestBuilder(ConditionalHttpClient client)
  {
    this.client = client;
  }

  @Override
  public final HttpUriRequest build(String url)
  {
    HttpUriRequest  builder = super.build(url);
    if (this.client.etags != null)
    {
      try
      {
        URI uri = URI.create(url);
        LegyEndpoint endpoint = client.settings.getConnection();
        URL parsedUrl = uri.toURL();
        String path = parsedUrl.getPath();
        String query = parsedUrl.getQuery();
        if ((query == null) || (query.length() == 0)) {
          path = String.format("%s", path);
        }else{
          path = String.format("%s?%s", path, query);
        }
        String prefix = endpoint.getPathPrefix();
        path = prefix.length() > 0 ? String.format("%s%s", prefix, path) : path;
        // The key must equal the one the ETag was stored under, or no conditional header is sent.
        String etag = (String)this.client.etags.get(path);
        if (etag != null)
          builder.addHeader("IF-None-Match", etag);
      }
      catch (Exception e)
      {
        // A malformed URL only costs the conditional header; the request is still sent.
        e.printStackTrace();
      }
    }
    if (this.client.extraHeaders != null)
    {
      Iterator iterator = this.client.extraHeaders.keySet().iterator();
      while (iterator.hasNext())
      {
        // The url parameter is reused to hold the header name; the built request already holds the
        // URL.
        url = (String)iterator.next();
        builder.addHeader(url, (String)this.client.extraHeaders.get(url));
      }
    }
    // Decoration runs last, so it sees every header added above.
    this.client.settings.decorate(builder);
    return builder;
  }
}
