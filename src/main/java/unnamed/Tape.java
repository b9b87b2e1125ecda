package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;

/**
 * A file of byte-array elements, first in first out, that ObjectQueue keeps its entries in. The
 * file starts with a 16-byte header (file length, element count, first and last element position);
 * each element is its 4-byte length and its bytes. The elements form a ring after the header that
 * wraps at the file's end; the file grows when an element does not fit.
 */
public final class Tape {
	static final int HEADER_LENGTH = 16;
	private static final int INITIAL_LENGTH = 4096;

	final RandomAccessFile raf;
	final String path;
	private int fileLength;
	private int elementCount;
	private TextSpan first;
	private TextSpan last;
	/** The most bytes the file may use; an element that does not fit below it is refused. */
	private int limit = Integer.MAX_VALUE;
	private final byte[] buffer = new byte[16];

	Tape(File file, boolean syncOnWrite) throws IOException {
		path = file.getPath();
		boolean created = !file.exists() || file.length() < HEADER_LENGTH;
		raf = new RandomAccessFile(file, syncOnWrite ? "rwd" : "rw");
		try {
			if (created) {
				raf.setLength(INITIAL_LENGTH);
				writeHeader(INITIAL_LENGTH, 0, 0, 0);
			}
			raf.seek(0);
			raf.readFully(buffer);
			fileLength = readInt(buffer, 0);
			if (fileLength > raf.length() || fileLength <= HEADER_LENGTH) {
				throw new IOException("broken tape " + path + ": length " + fileLength);
			}
			elementCount = readInt(buffer, 4);
			int firstPosition = readInt(buffer, 8);
			int lastPosition = readInt(buffer, 12);
			first = readElement(firstPosition);
			last = readElement(lastPosition);
		} catch (IOException | RuntimeException e) {
			try {
				raf.close();
			} catch (IOException closeFailure) {
				e.addSuppressed(closeFailure);
			}
			throw e;
		}
	}

	static <T> T checkNotNull(T object, String name) {
		if (object == null) {
			throw new NullPointerException(name);
		}
		return object;
	}

	/** Bytes the file uses: the header and the elements. */
	int size() {
		if (elementCount == 0) {
			return HEADER_LENGTH;
		}
		int end = last.position + 4 + last.length;
		if (last.position >= first.position) {
			return end - first.position + HEADER_LENGTH;
		}
		return end + fileLength - first.position;
	}

	/** The number of elements. */
	int getCount() {
		return elementCount;
	}

	void setLimit(int bytes) {
		limit = bytes;
	}

	/** The file position of a ring position, which may lie past the file's end. */
	int wrap(int position) {
		return position < fileLength ? position : HEADER_LENGTH + position - fileLength;
	}

	static void readBytes(Tape tape, int position, byte[] buffer, int offset, int count) throws IOException {
		position = tape.wrap(position);
		RandomAccessFile raf = tape.raf;
		if (position + count <= tape.fileLength) {
			raf.seek(position);
			raf.readFully(buffer, offset, count);
		} else {
			int before = tape.fileLength - position;
			raf.seek(position);
			raf.readFully(buffer, offset, before);
			raf.seek(HEADER_LENGTH);
			raf.readFully(buffer, offset + before, count - before);
		}
	}

	private void writeBytes(int position, byte[] buffer, int offset, int count) throws IOException {
		position = wrap(position);
		if (position + count <= fileLength) {
			raf.seek(position);
			raf.write(buffer, offset, count);
		} else {
			int before = fileLength - position;
			raf.seek(position);
			raf.write(buffer, offset, before);
			raf.seek(HEADER_LENGTH);
			raf.write(buffer, offset + before, count - before);
		}
	}

	/** Adds the first count bytes of data as the last element. */
	void add(byte[] data, int count) throws IOException {
		checkNotNull(data, "data");
		if ((long) size() + 4 + count > limit) {
			throw new IOException("tape " + path + " is full (" + limit + " bytes)");
		}
		grow(4 + count);
		boolean wasEmpty = elementCount == 0;
		int position = wasEmpty ? HEADER_LENGTH : wrap(last.position + 4 + last.length);
		writeInt(buffer, 0, count);
		writeBytes(position, buffer, 0, 4);
		writeBytes(position + 4, data, 0, count);
		writeHeader(fileLength, elementCount + 1, wasEmpty ? position : first.position, position);
		last = new TextSpan(position, count);
		elementCount++;
		if (wasEmpty) {
			first = last;
		}
	}

	/** The first element's bytes, or null when there is none. */
	byte[] peekBytes() throws IOException {
		if (elementCount == 0) {
			return null;
		}
		byte[] data = new byte[first.length];
		ElementInputStream in = new ElementInputStream(this, first);
		for (int read = 0; read < data.length;) {
			read += in.read(data, read, data.length - read);
		}
		return data;
	}

	/** Removes the first element. */
	void remove() throws IOException {
		if (elementCount == 0) {
			throw new NoSuchElementException();
		}
		if (elementCount == 1) {
			writeHeader(INITIAL_LENGTH, 0, 0, 0);
			raf.setLength(INITIAL_LENGTH);
			fileLength = INITIAL_LENGTH;
			elementCount = 0;
			first = TextSpan.EMPTY;
			last = TextSpan.EMPTY;
			return;
		}
		int position = wrap(first.position + 4 + first.length);
		readBytes(this, position, buffer, 0, 4);
		int length = readInt(buffer, 0);
		writeHeader(fileLength, elementCount - 1, position, last.position);
		elementCount--;
		first = new TextSpan(position, length);
	}

	public void close() throws IOException {
		raf.close();
	}

	/** Makes room for count more bytes: doubles the file and unwraps the elements that wrapped. */
	private void grow(int count) throws IOException {
		int newLength = fileLength;
		while (newLength - size() < count) {
			newLength <<= 1;
		}
		if (newLength == fileLength) {
			return;
		}
		raf.setLength(newLength);
		int end = wrap(last.position + 4 + last.length);
		if (elementCount > 0 && end <= first.position) {
			// the elements wrapped: move the part at the ring's start to the new space
			FileChannel channel = raf.getChannel();
			channel.position(fileLength);
			int moved = end - HEADER_LENGTH;
			if (channel.transferTo(HEADER_LENGTH, moved, channel) != moved) {
				throw new IOException("tape " + path + ": copy failed");
			}
		}
		if (last.position < first.position) {
			int lastPosition = fileLength + last.position - HEADER_LENGTH;
			writeHeader(newLength, elementCount, first.position, lastPosition);
			last = new TextSpan(lastPosition, last.length);
		} else {
			writeHeader(newLength, elementCount, first.position, last.position);
		}
		fileLength = newLength;
	}

	private TextSpan readElement(int position) throws IOException {
		if (position == 0) {
			return TextSpan.EMPTY;
		}
		readBytes(this, position, buffer, 0, 4);
		return new TextSpan(position, readInt(buffer, 0));
	}

	private void writeHeader(int length, int count, int firstPosition, int lastPosition) throws IOException {
		writeInt(buffer, 0, length);
		writeInt(buffer, 4, count);
		writeInt(buffer, 8, firstPosition);
		writeInt(buffer, 12, lastPosition);
		raf.seek(0);
		raf.write(buffer);
	}

	private static void writeInt(byte[] buffer, int offset, int value) {
		buffer[offset] = (byte) (value >> 24);
		buffer[offset + 1] = (byte) (value >> 16);
		buffer[offset + 2] = (byte) (value >> 8);
		buffer[offset + 3] = (byte) value;
	}

	private static int readInt(byte[] buffer, int offset) {
		return ((buffer[offset] & 0xff) << 24) + ((buffer[offset + 1] & 0xff) << 16)
				+ ((buffer[offset + 2] & 0xff) << 8) + (buffer[offset + 3] & 0xff);
	}
}
