package unnamed;

import java.io.File;
import java.io.Serializable;

@Deprecated
public final class SerializableFileWriter {
	/**
	 * Returns the result of ObjectFileUtils.writeObject.
	 */
	public static boolean writeObjectToFile(String path, Serializable obj) {
		return ObjectFileUtils.writeObject(new File(path), obj);
	}
}
