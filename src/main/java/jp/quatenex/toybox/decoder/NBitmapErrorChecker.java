/*
 * Turns a native result code into a thrown exception: any value of zero or more passes silently,
 * each known negative code maps to a specific exception or error, and any other negative becomes a
 * generic Exception carrying the code.
 */
package jp.quatenex.toybox.decoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;

import jp.quatenex.toybox.decoder.exception.CancelDecodingException;
import jp.quatenex.toybox.decoder.exception.HasNotDecoderException;

public class NBitmapErrorChecker {
	public static void throwIfError (int result) {
		try {
			if (result >= 0) {
				return;
			}
			switch (result) {
			case -101:
				throw new FileNotFoundException();
			case -112:
				throw new InvalidParameterException();
			case -102:
				throw new IOException("File close fail.");
			case -103:
				throw new IOException("File open fail.");
			case -104:
				throw new IOException("File read fail.");
			case -105:
				throw new IOException("File invalid file format.");
			case -106:
				throw new Exception("Not exist somting.");
			case -107:
				throw new IndexOutOfBoundsException();
			case -108:
				throw new OutOfMemoryError();
			case -109:
				throw new HasNotDecoderException();
			case -110:
				throw new Exception("Decode incomplete.");
			case -111:
				throw new CancelDecodingException();
			default:
				throw new Exception("Undefined error. Error code : " + result);
			}
		} catch (Throwable t) {
			// Every throwable, checked or not, is rethrown through sneakyThrow so callers need no
			// throws clause; the returned RuntimeException is never produced but lets the
			// statement be written as a throw.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
