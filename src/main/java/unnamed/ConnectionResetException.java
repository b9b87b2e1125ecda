/*
 * Wraps a socket failure reported as a reset connection or broken pipe.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionResetException extends IOException {
	private static final long serialVersionUID = 8024601113162748833L;

	public ConnectionResetException(Exception e) {
		super(e);
	}
}
