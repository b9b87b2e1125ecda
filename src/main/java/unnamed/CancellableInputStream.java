/*
 * Wraps an input stream so each read or available() call first checks a Cancellable and throws
 * CancelledException once it reports cancellation. A null Cancellable disables the check.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CancellableInputStream extends FilterInputStream {

	private final Cancellable cancellable;

	public CancellableInputStream(InputStream in, Cancellable cancellable) {
		super(in);
		this.cancellable = cancellable;
	}

	@Override
	public final int available() throws IOException {
		checkCancelled();
		return super.available();
	}

	@Override
	public final int read() throws IOException {
		checkCancelled();
		return super.read();
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		checkCancelled();
		return super.read(buffer);
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException {
		checkCancelled();
		return super.read(buffer, offset, length);
	}
	
	/**
	 * The check runs before delegating, so bytes already returned stay valid, but no further call
	 * reaches the underlying stream.
	 */
	private void checkCancelled() throws CancelledException {
		if (cancellable != null && cancellable.isCancelled()) {
			throw new CancelledException();
		}
	}
}
