/*
 * A StreamException subtype that can be built with or without a description string.
 */
package unnamed;

public final class TruncatedException extends StreamException {

	private static final long serialVersionUID = -8896995095580726602L;
	
	public TruncatedException() {}
	
    public TruncatedException(String description) {
        super(description);
    }
}
