package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ElementInputStream extends InputStream {
	/** Underlying tape. */
	final Tape tape;
	/** The current read position. */
	private int position;
	/** The remaining bytes in total. */
	private int remaining;

	/**
	 * Constructor.
	 * @param tape The underlying tape.
	 * @param span The span we want to read.
	 */
	ElementInputStream(final Tape tape, final TextSpan span) {
		this.tape = tape;
		// Reading starts four bytes past the span start, so those four bytes are never returned.
		// Every later position also passes through tape.wrap.
		position = tape.wrap(span.position + 4);
		remaining = span.length;
	}

	@Override
	public final int read(final byte[] buffer, final int offset, final int length)
	        throws IOException {
		Tape.checkNotNull(buffer, "buffer");
		
		// OR-ing offset and length is negative if either one is. Comparing against buffer.length -
		// offset avoids overflowing offset + length.
		if ((offset | length) < 0 || length > buffer.length - offset) {
			throw new ArrayIndexOutOfBoundsException();
		}
		
		int result = length;
		
		if (remaining > 0) {
			// A read is clamped to what is left of the span. Once nothing is left, -1 marks the
			// end of the stream.
			if (result > remaining) {
				result = remaining;
			}
			Tape.readBytes(tape, position, buffer, offset, result);
			position = tape.wrap(position + result);
			remaining -= result;
		} else {
			result = -1;
		}
		return result;
	}

	@Override
	public final int read() throws IOException {
		int result = -1;
		if (remaining == 0) {
			result = -1;
		} else {
			tape.raf.seek(position);
			result = tape.raf.read();
			position = tape.wrap(position + 1);
			remaining--;
		}
		return result;
	}
}
