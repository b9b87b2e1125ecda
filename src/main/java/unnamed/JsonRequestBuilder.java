/*
 * Builds a POST or PUT request with the stored headers and a UTF-8 JSON string body. The setters
 * keep their state between builds, so values from an earlier call stay until they are replaced.
 */
package unnamed;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public final class JsonRequestBuilder
  implements RequestBuilder
{
  private String body;
  private HashMap headers;
  /**
   * Defaults to POST; a null method would fail in build at the equals call.
   */
  private HttpVerb method = HttpVerb.POST;

  public final void setBody(String body)
  {
    this.body = body;
  }

  public final void setHeaders(HashMap headers)
  {
    this.headers = headers;
  }

  public final void setMethod(HttpVerb verb)
  {
    this.method = verb;
  }

  @Override
  public final HttpUriRequest build(String url)
  {
    HttpEntityEnclosingRequestBase request;
    if (this.method.equals(HttpVerb.POST))
      request = new HttpPost(url);
    else
      request = new HttpPut(url);
    
    // Every header in the map is copied in as given.
    if (this.headers != null)
    {
      Iterator iterator = this.headers.keySet().iterator();
      while (iterator.hasNext())
      {
        String name = (String)iterator.next();
        request.addHeader(name, (String)this.headers.get(name));
      }
    }
    // Set after the copied headers, so it replaces any Content-Type they carried.
    request.setHeader("Content-Type", "application/json; charset=UTF-8");
    try
    {
      // The body is encoded as UTF-8 to match the charset declared in Content-Type.
      request.setEntity(new StringEntity(this.body, "UTF-8"));
      return request;
    }
    catch (UnsupportedCharsetException e)
    {
      throw new IllegalArgumentException(e);
    }
  }
}
