/*
 * Picks the request kind in JsonRequestBuilder, where any value other than POST builds a PUT.
 */
package unnamed;

public enum HttpVerb
{
  POST, PUT;

  private HttpVerb()
  {
  }
}
