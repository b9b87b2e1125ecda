/*
 * ServerException raised when a reply with HTTP status 200 carries an error with code 503.
 */
package unnamed;

public final class ServiceUnavailableException extends ServerException
{
  private static final long serialVersionUID = -5018044755945373613L;

  public ServiceUnavailableException(String message)
  {
    super(message);
  }
}
