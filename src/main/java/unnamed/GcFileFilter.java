package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * The files a cache collection may delete: the cache's plain files, not its folders or the
 * hidden files it keeps for itself (names starting with a dot).
 */
public final class GcFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return file.isFile() && !file.getName().startsWith(".");
	}
}
