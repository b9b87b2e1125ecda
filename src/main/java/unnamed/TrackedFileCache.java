/*
 * Keeps every entry in the default cache directory, whatever the domain or key. It reports each
 * added or deleted file to a GarbageCollector built for that directory. Each successful lookup
 * refreshes the file's modified time. getVersion either runs a collection if needed or starts the
 * collector, depending on the storage state. isFresh inherited from FileCache calls this isCached,
 * so its deletions are reported as well.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class TrackedFileCache extends FileCache {
	
	public static final GcConfig defaultPolicy = new GcConfig();

	final GarbageCollector tracker;	
	
	public TrackedFileCache(final String directoryName) {
		this(directoryName, null);
	}
		
	public TrackedFileCache(final String directoryName, final GcConfig policy) {
		super(directoryName);
		// Uses FileCache's directory path, since the override here isn't meant to be the source; a
		// null policy falls back to the shared default.
		this.tracker = new GarbageCollector(super.getDirectoryPath("", null), policy == null ? TrackedFileCache.defaultPolicy : policy);
	}

	@Override
	public final int getVersion() {
		int version = super.getVersion();
		// State 0 means storage is mounted with enough free space.
		if(version == 0) {
			this.tracker.gcIfNeeded();
		} else {
			this.tracker.start();
		}
		return version;
	}

	@Override
	public final boolean isCached(final String domain, final Object key) {
		boolean result = true;
		File file = this.getFile(domain, key);
		if(file != null && file.isFile()) {
			// Only a successful delete is reported; a failed one makes the result false, and a
			// missing file still yields true.
			if(file.delete()) {
				this.tracker.onFileRemoved();
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public final String getDirectoryPath(String domain, Object key) {
		return this.getDefaultDirectoryPath();
	}
	
	@Override
	public final File getFile(final String domain, final Object key) {
		File file = super.getFile(domain, key);
		if(file != null) {
			// Lookups refresh the modified time, so recently read entries keep a newer timestamp.
			file.setLastModified(System.currentTimeMillis());
		}
		return file;
	}

	@Override
	public File getFileForSave(final String domain, final Object key) throws IOException {
		File file = super.getFileForSave(domain, key);
		// Reported only after the rename succeeded, because a failed rename throws first.
		this.tracker.onFileAdded();
		return file;
	}
	
	@Override
	protected final File ensureDirectory(final String domain, final Object key) throws IOException {
		return this.getDefaultDirectory();
	}
	
	protected File getDefaultDirectory() throws IOException {
		// Still throws IOException when the directory doesn't exist.
		return super.ensureDirectory("", null);
	}
	
	protected String getDefaultDirectoryPath() {
		return super.getDirectoryPath("", null);
	}
	
}
