/*
 * Client whose URLs end with a query string from QueryParams; its request builder adds the extra
 * headers.
 */
package unnamed;

import java.util.HashMap;

public final class QueryBaseClient extends BaseHttpClient
{
  HashMap extraHeaders;

  @Override
  public final String buildUrl(RequestInput input)
  { StringBuilder builder = new StringBuilder().append(this.settings.getUserAgent()).append(this.baseUrl);
    String query = "";
    // A null input leaves the query empty; any other input must be a QueryParams.
    if (input != null)
      query = ((QueryParams)input).getQuery();
    
    return builder.append(query).toString();
  }

  @Override
  public final RequestBuilder newRequestBuilder()
  {
    return new QueryRequestBuilder(this);
  }
}
