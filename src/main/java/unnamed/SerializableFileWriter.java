/*
 * Wraps a path string to write a Serializable object through FileStorage's atomic file write.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

@Deprecated
public final class SerializableFileWriter {
	/**
	 * Returns the result of FileStorage.writeObjectAtomically.
	 */
	public static boolean writeObjectToFile(String path, Serializable obj) {
		return FileStorage.writeObjectAtomically(new File(path), obj);
	}
}
