/*
 * Checked exception carrying only a numeric error code in a public field, with no message.
 */
package unnamed;

public final class ErrorCodeException extends Exception
{
    private static final long serialVersionUID = -3679915941890359013L;
    public int errorCode;

    public ErrorCodeException(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
