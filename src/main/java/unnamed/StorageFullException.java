package unnamed;

import java.io.IOException;

/**
 * The storage has no room left for a file to be saved.
 */
public final class StorageFullException extends IOException {
	private static final long serialVersionUID = 1L;
}
