package unnamed;

/**
 * Response that carries only the numeric value given to its base class.
 */
public final class SpdyStatusResponse extends ResponseBase
{
    public SpdyStatusResponse(final int n) {
        super(n);
    }
}
