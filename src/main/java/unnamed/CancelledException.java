/*
 * IOException type that marks an operation stopped by cancellation.
 */
package unnamed;

import java.io.IOException;

public final class CancelledException extends IOException {
	private static final long serialVersionUID = -8144162589718761350L;
}
