/*
 * Background cleaner that trims a cache directory once its file count reaches the GC threshold.
 * Callers report additions and removals so the count can stay cached. gcIfNeeded starts at most
 * one worker thread, which sorts the files with FileAgeComparator, deletes the first deleteRatio
 * share with a pause after each, then recounts.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;

public final class GarbageCollector implements Runnable {
	private volatile Thread worker;
	private final GcConfig config;
	private final File directory;
	private final FileAgeComparator comparator = new FileAgeComparator();

	int deleteIntervalMs = 300;

	/**
	 * -1 means unknown. Add and remove notices adjust only a known count, and countFiles reloads
	 * it from the directory listing.
	 */
	private volatile int cachedFileCount = -1;

	public GarbageCollector(String dirPath, GcConfig config) {
		this.directory = new File(dirPath);
		this.config = config;
	}

	public final void onFileRemoved() {
		if (0 <= cachedFileCount) {
			cachedFileCount--;
		}
	}

	public final void onFileAdded() {
		if (0 <= cachedFileCount) {
			cachedFileCount++;
		}
	}

	public final void gcIfNeeded() {
		if (config.gcThreshold <= countFiles()) {
			start();
		}
	}

	public final void start() {
		if (worker == null) {
			// Double-checked so that concurrent calls start only one worker; run clears it when
			// done.
			synchronized (this) {
				if (worker == null) {
					worker = new Thread(this);
					worker.start();
				}
			}
		}
	}

	@Override
	public final void run() {
		final TaggedLogger logger = LoggerFactory.getLogger();
		try {
			if (logger.isLoggable(LogLevel.VERBOSE)) {
				logger.verbose("[GarbageCollector] gc start : {0}", directory.getAbsolutePath());
			}

			if (directory.isDirectory()) {
				File[] f = directory.listFiles(new GcFileFilter());
				// Outside the normal storage state files are always collected.
				boolean delete = true;
				// In the normal storage state, deletion also needs the threshold reached and more
				// than minCount files.
				if (0 == FileCache.checkStorageState()) {
					int size = f.length;
					delete = config.gcThreshold <= size && config.minCount < size;
				}
				if (delete) {
					Arrays.sort(f, comparator);
					// With 460 files and a ratio of 0.3, this deletes 138 files, each followed by
					// a 300 ms pause.
					int deleteCount = (int) (f.length * config.deleteRatio);
					for (int i = 0; i < deleteCount; i++) {
						if (f[i].isFile()) {
							if (logger.isLoggable(LogLevel.VERBOSE)) {
								logger.verbose("[GarbageCollector] delete : {0}", f[i].getName());
							}
							f[i].delete();
						}
						Thread.sleep(deleteIntervalMs);
					}
					cachedFileCount = -1;
					countFiles();
				}
			}

			if (logger.isLoggable(LogLevel.VERBOSE)) {
				logger.verbose("[GarbageCollector] gc end : {0}", directory.getAbsolutePath());
			}
		} catch (Exception e) {
			logger.debug("[GarbageCollector] run()", e);
		}

		synchronized (this) {
			worker = null;
		}
	}

	private int countFiles() {
		if (cachedFileCount < 0) {
			if (directory.isDirectory()) {
				try {
					cachedFileCount = directory.list().length;
				} catch (Exception e) {
					LoggerFactory.getLogger().debug("[GarbageCollector] getFileCount()", e);
				}
			} else {
				cachedFileCount = 0;
			}
		}
		return cachedFileCount;
	}
}
