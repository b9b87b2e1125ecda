/*
 * Holds a request body taken from a byte array or an input stream and turns it into the bytes to
 * send. The constructors record the source and length, then decideCompression sets a default that
 * Request may override. readAll reads the whole body and deflates it through compress when
 * compression is on; compress also stores the raw and compressed bytes. The executor and
 * completion check are carried along for Request's delivery tasks and for readAll.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.zip.Deflater;

public final class RequestData {

	/**
	 * sourceType
	 */
	private final int sourceType;

	/**
	 * file
	 */
	private File file;

	/**
	 * inputStream
	 */
	private InputStream inputStream;

	/**
	 * byteArray
	 */
	private byte[] byteArray;

	/**
	 * length
	 */
	public long length = -1;

	/**
	 * executor
	 */
	ExecutorService executor;

	/**
	 * checker
	 */
	public CompletionCheck completionCheck;

	/**
	 * rawBytes
	 */
	public byte[] rawBytes;

	/**
	 * compressedBytes
	 */
	public byte[] compressedBytes;

	/**
	 * deflater
	 */
	private Deflater deflater;

	/**
	 * compress
	 */
	private Boolean compress;

	/**
	 * 构造方法
	 */
	public RequestData(InputStream stream, long len) {
		// Source type 4 marks a stream body; 2 marks a byte array and 1 a file, as openStream
		// shows.
		sourceType = 4;
		inputStream = stream;
		length = len;

		decideCompression();
	}

	public RequestData(byte[] bytes) {
		sourceType = 2;
		byteArray = bytes;
		length = byteArray.length;

		decideCompression();
	}

	/**
	 * inputStream
	 */
	public final InputStream openStream() {
		InputStream inputStream = null;

		// Case 1 opens a new FileInputStream on each call and case 2 a new ByteArrayInputStream,
		// but case 4 returns the one stored stream, so a stream body can be read only once.
		switch (sourceType) {
			case 1:
				try {
					inputStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					// 不声明受检异常，原样抛出
					throw rethrow(e);
				}
				break;
			case 2:
				inputStream = new ByteArrayInputStream(byteArray);
				break;
			case 4:
				inputStream = this.inputStream;
				break;
			default:
				break;
		}

		return inputStream;
	}

	/**
	 * 决定是否压缩
	 */
	private void decideCompression() {
		// compress
		int threshold = AppConfig.getInstance().settings.compressThreshold;
		// A threshold of 128 or less turns compression off. Above that, the body is compressed
		// when its length reaches the threshold: with threshold 1024, a 2000-byte body is
		// compressed, and a stream of unknown length (-1) never is.
		if (threshold <= 128) {
			// 不压缩
			compress = Boolean.FALSE;
		} else {
			compress = length >= threshold;
		}
	}

	public final void setCompress(Boolean compress) {
		this.compress = compress;
	}

	/**
	 * isCompress
	 */
	public final boolean isCompress() {
		// Unset means no compression.
		if (compress == null) {
			return false;
		}

		return compress;
	}

	public final void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
	
	/**
	 * readAll
	 */
	public final byte[] readAll() {
		byte[] bytes = null;

		// A byte-array body skips the read loop and is compressed straight from the stored array.
		if (sourceType == 2) {
			bytes = byteArray;
			if (isCompress()) {
				// do compression
				bytes = compress(bytes, true);
			}
			checkCompletion();
		} else {
			InputStream inputStream = null;
			ByteArrayOutputStream outputStream = null;

			try {
				inputStream = openStream();
				outputStream = new ByteArrayOutputStream((int) length);

				byte[] buffer = new byte[4096];
				int len;
				// read
				while (-1 != (len = inputStream.read(buffer))) {
					outputStream.write(buffer, 0, len);
				}

				bytes = outputStream.toByteArray();

				if (isCompress()) {
					// do compression
					bytes = compress(bytes, true);
				}

				checkCompletion();
			} catch (IOException e) {
				// An I/O failure is logged and gives an empty body instead of an exception.
				NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
						.putString(LogCode.Api_Param_Source_Location.getCode(), "LRD::getDataAll")
						.put(LogCode.Net_Param_Exception.getCode(), e).send();

				bytes = new byte[0];
			} finally {
				// Both streams are closed whatever happened, and close failures are ignored; for a
				// stream source this closes the caller's stream.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ex) {
						/**
						 * doNothing
						 */
					}
				}

				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ex) {
						/**
						 * doNothing
						 */
					}
				}
			}
		}

		return bytes;
	}

	/**
	 * compress
	 */
	public final byte[] compress(byte[] bytes, boolean finish) {
		// A single deflate call writes into a buffer of the length field plus 512 bytes, so a
		// 1000-byte body gets a 1512-byte buffer.
		byte[] compressed = null;

		// The Deflater is kept between calls until a finishing call, so non-finishing calls feed
		// more input into the same stream.
		if (deflater == null) {
			deflater = new Deflater();
		}

		deflater.setInput(bytes);

		if (finish) {
			deflater.finish();
		}

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytes.length);

		try {
			byte[] buffer = new byte[(int) (length + 32 * 16)];
			int len = deflater.deflate(buffer);
			if (len > 0) {
				outputStream.write(buffer, 0, len);
			}
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				/**
				 * doNothing
				 */
			}
		}

		compressed = outputStream.toByteArray();

		// A finishing call ends the Deflater and clears it, so the next compress starts a new
		// stream.
		if (finish) {
			deflater.end();
			deflater = null;
		}

		// Keeps the last input and output in the public rawBytes and compressedBytes fields.
		this.rawBytes = bytes;
		this.compressedBytes = compressed;

		return compressed;
	}

	/**
	 * isComplete
	 */
	public final boolean checkCompletion() {
		// With no check installed, the data counts as complete.
		boolean completion = true;
		if (this.completionCheck != null) {
			completion = this.completionCheck.isComplete();
		}

		return completion;
	}

	/**
	 * toString
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("LegyRequestData [");

		if (this.file != null) {
			sb.append("file=").append(this.file.getAbsolutePath());
		}
		if (byteArray != null) {
			// A byte-array body is printed whole, Base64-encoded.
			sb.append("byteArray=").append(Base64Encoder.encode(byteArray));
		}

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Throws any Throwable without declaring it: the unchecked cast to T lets openStream raise
	 * FileNotFoundException unchanged, and the RuntimeException return type only lets callers
	 * write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
