/*
 * Holds the code and message read from a JSON error reply, with a readable toString.
 */
package unnamed;

public final class ErrorInfo
{
  public int code;
  public String message;

  @Override
  public final String toString()
  {
    return String.format("code=%s, message=%s", Integer.valueOf(this.code), this.message);
  }
}
