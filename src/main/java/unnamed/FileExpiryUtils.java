/*
 * Wraps a path string so that a file's expiry can be set through FileExpiry.
 */
package unnamed;

import java.io.File;

@Deprecated
public final class FileExpiryUtils {
	public static void setFileExpiry(String path, int expiry) {
		FileExpiry.setExpiry(new File(path), expiry);
	}
}
