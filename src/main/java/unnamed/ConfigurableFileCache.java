/*
 * FileCache variant driven by a CacheOption. The directory is asked for per url and param, names
 * come from the option unless null or empty, and each file handed out for saving is reported
 * through onFileSaved.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class ConfigurableFileCache extends FileCache {

	private final CacheOption option;

	public ConfigurableFileCache(String dirPath, CacheOption option) {
		super(dirPath);
		this.option = option;
	}

	@Override
	public final File getFileForSave(String url, Object param) throws IOException {
		File file = super.getFileForSave(url, param);
		option.onFileSaved(url, param, file);
		return file;
	}

	@Override
	protected final File ensureDirectory(String url, Object param) throws IOException {
		File dir = option.getFile(url, param);
		if (dir == null) {
			dir = super.ensureDirectory(url, param);
		} else {
			// A directory supplied by the option is never created here; it must already exist, or
			// the call fails.
			if (dir.isDirectory() == false) {
				throw new IOException("Cache directory isn't found.");
			}
		}
		return dir;
	}

	@Override
	public final String getDirectoryPath(String url, Object param) {
		File f = option.getFile(url, param);
		return f != null ? f.getAbsolutePath() : super.getDirectoryPath(url, param);
	}

	@Override
	protected final String buildFileName(String url, Object param) {
		String name = option.getFileName(url, param);
		return name != null && 0 < name.length() ? name : super.buildFileName(url, param);
	}
}
