package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Converter for serializing objects.
 */
public interface Converter {
	/**
	 * Deserializes byte array into an object.
	 * @param bytes the byte array containing the serialized object
	 * @return the object read
	 * @throws IOException if an error occurs during deserializing an object
	 */
	Object deserialize(byte[] bytes) throws IOException;
	/**
	 * Serializes the object into the given output stream.
	 * @param object the object to serialize
	 * @param bytes the ByteArrayOutputStream to append the serialized form to
	 * @throws IOException if an error occurs during serializing the object
	 */
	void serialize(Object object, ByteArrayOutputStream bytes)
	        throws IOException;
}
