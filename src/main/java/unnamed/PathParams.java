/*
 * Request input that supplies the path appended to a path-based client's base URL.
 */
package unnamed;

public abstract interface PathParams
  extends RequestInput
{
  public abstract String getPath();
}
