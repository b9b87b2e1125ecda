package unnamed;

import java.io.IOException;

/**
 * A download that the file cache could not write: state is the storage state (1 no external
 * storage, 2 storage nearly full).
 */
public final class CacheWriteException extends IOException {
	private static final long serialVersionUID = 1L;

	public final int state;

	public CacheWriteException(int state, String message) {
		super(message);
		this.state = state;
	}
}
