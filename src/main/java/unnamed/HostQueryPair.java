/*
 * Holds a host and a query string and joins them as host?query; for example host "a.com" and query
 * "x=1" give "a.com?x=1", and the empty defaults give "?".
 */
package unnamed;

public final class HostQueryPair
{
  public String host = "";
  public String query = "";

  public String toUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.host).append("?").append(this.query);

    return sb.toString();
  }

  @Override
  public String toString() {
    return "LanSchmePair [host=" + this.host + ", query=" + this.query + "]";
  }
}
