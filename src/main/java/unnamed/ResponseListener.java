/*
 * Hooks a response callback calls before the body is read, in this order: path key, then headers,
 * then status.
 */
package unnamed;

import org.apache.http.HttpResponse;

public abstract interface ResponseListener
{
  public abstract void onResponseKey(String key, HttpResponse response);

  public abstract void onResponseStatus(HttpResponse httpResponse);

  public abstract void onResponseHeaders(HttpResponse httpResponse);
}
