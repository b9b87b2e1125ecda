/*
 * Per-client configuration: default headers, the connection endpoint, a string the clients prepend
 * to URLs, and request decoration.
 */
package unnamed;

import java.util.HashMap;

public abstract interface ClientSettings extends HttpRequestDecorator
{
  public abstract String getUserAgent();

  public abstract void fillHeaders(HashMap headers);

  public abstract LegyEndpoint getConnection();
 
}
