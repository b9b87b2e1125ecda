package unnamed;

/**
 * Response that carries only the numeric value given to its base class.
 */
public final class HttpStatusResponse extends ResponseBase
{
    public HttpStatusResponse(final int n) {
        super(n);
    }
}
