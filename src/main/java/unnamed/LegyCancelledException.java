/*
 * LegyException subtype for cancellation, with only the default constructor.
 */
package unnamed;

public final class LegyCancelledException extends LegyException {
	private static final long serialVersionUID = 1;
}
