/*
 * Turns an input stream plus a param into a decoded object.
 */
package unnamed;

import java.io.InputStream;

public interface StreamDecoder {

	Object decode(InputStream is, Object param);
}
