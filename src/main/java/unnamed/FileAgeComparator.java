package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files oldest first (by last modification), so a collection deletes the oldest.
 */
public final class FileAgeComparator implements Comparator<File> {
	@Override
	public final int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
