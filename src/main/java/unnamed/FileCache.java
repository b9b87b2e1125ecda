/*
 * Maps a domain string to one file in a named cache directory and handles temporary and final
 * copies of it. The file name comes from the domain after a 7- or 8-character prefix. Writes go to
 * a ".tmp" sibling from getOrCreateFile, and getFileForSave renames it into place. getVersion
 * reports the external storage state, and isCached and isFresh remove any existing entry.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class FileCache implements FileCache2 {
	
	protected final String directoryName;
	
	public FileCache(final String directoryName) {
		this.directoryName = directoryName;
	}
	
	/**
	 * Returns 1 when external storage isn't mounted, 2 when it is mounted with under 5 MiB free,
	 * and 0 otherwise.
	 */
	protected static int checkStorageState() {
		int result = 0;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			// The long cast on the block count makes the multiply run in 64 bits, so large volumes
			// don't overflow int.
			result = (long) stats.getFreeBlocks() * stats.getBlockSize() < FileCache.CRITICAL_NUMBER ? 2 : 0;
		} else {
			result = 1;
		}
		return result;
	}
	
	@Override
	public int getVersion() {
		return FileCache.checkStorageState();
	}
	
	@Override
	public boolean isCached(final String domain, final Object key) {
		File file = new File(this.buildFilePath(domain, key));
		// True when no file exists or the existing one was deleted; false only when a present file
		// couldn't be removed.
		return !file.isFile() || file.delete();
	}
	
	@Override
	public final boolean isFresh(final String domain, final Object key) {
		// Starts true, and each step can only clear it, so the result is true only when both
		// removals succeed.
		boolean result = true;
		try {
			result &= this.isCached(domain, key);
		} catch (Exception e) {
			LoggerFactory.getLogger().verboseWithLocation(e);
			result = false;
		}
		try {
			// This throws IOException when the cache directory is missing; that is logged and
			// turns the result false.
			File file = this.getOrCreateFile(domain, key);
			if(file.isFile()) {
				result &= file.delete();
			}
		} catch (Exception e) {
			LoggerFactory.getLogger().verboseWithLocation(e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Domain and key are ignored here, so every entry shares one directory unless a subclass
	 * overrides this.
	 */
	public String getDirectoryPath(final String domain, final Object key) {
		return IoUtils.getCacheDirectoryPath(this.directoryName);
	}
	
	@Override
	public File getFile(final String domain, final Object key) {
		File file = new File(this.buildFilePath(domain, key));
		return !file.isFile() ? null : file;
	}
	
	private String buildFilePath(final String domain, final Object key) {
		StringBuilder buf = StringBuilderPool.getInstance().obtain();
		// The path is the directory, a separator, then the derived name, for example dir + "/" +
		// "195_3105".
		String result = buf.append(this.getDirectoryPath(domain, key)).append(File.separatorChar).append(this.buildFileName(domain, key)).toString();
		// The pooled builder is returned only after toString has copied its contents.
		StringBuilderPool.getInstance().recycle(buf);
		return result;
	}
	
	@Override
	public final File getOrCreateFile(final String domain, final Object key) throws IOException {
		File dir = this.ensureDirectory(domain, key);
		StringBuilder buf = StringBuilderPool.getInstance().obtain();
		String name = buf.append(this.buildFileName(domain, key)).append(".tmp").toString();
		StringBuilderPool.getInstance().recycle(buf);
		// Only builds the File object; nothing is created on disk here.
		return new File(dir, name);
	}
	
	@Override
	public File getFileForSave(final String domain, final Object key) throws IOException {
		File tmp = this.getOrCreateFile(domain, key);
		File file = new File(this.buildFilePath(domain, key));
		// The caller must have written the temp file first, or renameTo fails and the temp is
		// cleaned up before the IOException.
		if(!tmp.renameTo(file)) {
			try {
				tmp.delete();
			} catch (Exception e) {
				// nothing to do.
			}
			throw new IOException("rename failed. (from : " + tmp.getAbsolutePath() + " , to : " + file.getAbsolutePath() + ")");
		}
		return file;
	}

	protected File ensureDirectory(final String domain, final Object key) throws IOException {
		File dir = IoUtils.getCacheDirectory(this.directoryName);
		// The directory is checked but never created here.
		if (!dir.isDirectory()) {
			throw new IOException("Cache directory(" + this.directoryName + ") isn't found.");
		}
		return dir;
	}

	protected String buildFileName(final String domain, final Object key) {
		String body = null;
		// A fifth character of 's' marks the longer 8-character prefix; otherwise 7 characters are
		// dropped.
		char third = domain.charAt(4);
		if(third == 's' || third == 'S') {
			body = domain.substring(8);
		} else {
			body = domain.substring(7);
		}
		int priority = 0;
		int length = body.length();
		// Sums the character codes, for example body "ab" gives 97 + 98 = 195.
		for(int i = 0; i < length; ++i) {
			priority += body.charAt(i);
		}
		// For "ab" this is 97 * 31 + 98 = 3105, giving the name "195_3105".
		int partition = body.hashCode();
		
		StringBuilder buf = StringBuilderPool.getInstance().obtain();
		String result = buf.append(priority).append('_').append(partition).toString();
		StringBuilderPool.getInstance().recycle(buf);
		return result;
	}
	
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes of free space.
	 */
	private static final int CRITICAL_NUMBER = 5 * 1024 * 1024;
	
}
