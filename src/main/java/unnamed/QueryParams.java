/*
 * Request input that supplies the text appended to a query-based client's base URL.
 */
package unnamed;

public abstract interface QueryParams
  extends RequestInput
{
  public abstract String getQuery();
}
