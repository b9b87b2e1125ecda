/*
 * Holds a request path and its full URL; the constructor only stores them.
 */
package unnamed;

public final class StatusNotification
{
  private String path;
  private String url;

  public StatusNotification(String path, String url)
  {
    this.path = path;
    this.url = url;
  }
}
