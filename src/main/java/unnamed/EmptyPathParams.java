/*
 * Path input that contributes an empty path, so the URL ends at the base URL.
 */
package unnamed;

public final class EmptyPathParams
  implements PathParams
{
  @Override
  public final String getPath()
  {
    return "";
  }
}
