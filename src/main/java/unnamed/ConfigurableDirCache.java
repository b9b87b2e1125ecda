/*
 * A TrackedFileCache, built with the option's GC policy, whose directory, file names and save
 * notices come from a CacheOption. Each override asks the option first and falls back to the
 * parent when it returns null or an empty name.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class ConfigurableDirCache extends TrackedFileCache {

	private final CacheOption option;

	public ConfigurableDirCache(String dirPath, CacheOption option) {
		super(dirPath, option.gcConfig);
		this.option = option;
	}

	@Override
	public final File getFileForSave(String url, Object param) throws IOException {
		File file = super.getFileForSave(url, param);
		option.onFileSaved(url, param, file);
		return file;
	}

	@Override
	protected final File getDefaultDirectory() throws IOException {
		// getFile is asked with an empty url and a null param, so one directory serves every
		// entry. A directory supplied by the option must already exist.
		File dir = option.getFile("", null);
		if (dir == null) {
			dir = super.getDefaultDirectory();
		} else {
			if (dir.isDirectory() == false) {
				throw new IOException("Cache directory isn't found.");
			}
		}
		return dir;
	}

	@Override
	protected final String getDefaultDirectoryPath() {
		File f = option.getFile("", null);
		return f != null ? f.getAbsolutePath() : super.getDefaultDirectoryPath();
	}

	@Override
	protected final String buildFileName(String url, Object param) {
		String name = option.getFileName(url, param);
		return name != null && 0 < name.length() ? name : super.buildFileName(url, param);
	}
}
