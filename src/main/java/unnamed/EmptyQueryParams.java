/*
 * Query input that contributes an empty query, so the URL ends at the base URL.
 */
package unnamed;

public final class EmptyQueryParams
  implements QueryParams
{
  @Override
  public final String getQuery()
  {
    return "";
  }
}
