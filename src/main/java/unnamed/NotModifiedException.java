/*
 * Unchecked signal that the server answered 304, so no body was read or parsed.
 */
package unnamed;

public final class NotModifiedException extends RuntimeException
{
  private static final long serialVersionUID = 9104455135040652100L;

  public NotModifiedException()
  {
  }

  public NotModifiedException(String message)
  {
    super(message);
  }
}
