/*
 * Decorator that leaves every request unchanged, for settings that need no extra decoration.
 */
package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

public final class NoopRequestDecorator implements HttpRequestDecorator
{
  @Override
  public final void decorate(HttpUriRequest request)
  {
  }
}
