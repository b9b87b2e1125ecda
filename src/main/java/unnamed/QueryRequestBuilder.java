/*
 * Adds the owning client's extra headers to the superclass request, then lets the client's
 * settings decorate it.
 */
package unnamed;

import java.util.Iterator;

import org.apache.http.client.methods.HttpUriRequest;

final class QueryRequestBuilder extends BasicRequestBuilder
{
  final QueryBaseClient client;

  QueryRequestBuilder(QueryBaseClient client)
  {
    this.client = client;
  }

  @Override
  public final HttpUriRequest build(String url)
  {
    HttpUriRequest builder = super.build(url);
    // Without an extra-header map, only decoration is applied.
    if (this.client.extraHeaders != null)
    {
      Iterator iterator = this.client.extraHeaders.keySet().iterator();
      while (iterator.hasNext())
      {
        String name = (String)iterator.next();
        builder.addHeader(name, (String)this.client.extraHeaders.get(name));
      }
    }
    // Decoration runs after the extra headers, so it sees all of them.
    this.client.settings.decorate(builder);
    return builder;
  }
}
