/*
 * Disk cache of decoded bitmaps. Each key is hashed to a file named cached<hash>.png in a
 * per-cache directory, and a persisted set of hashes lists the live files from least to most
 * recently used. Loads pass through loadIndex, prepareEntry and decodeFromFile. Each load that
 * finds its file moves the key to the newest position, evicts the oldest keys past the capacity
 * and pushes clean-up ten seconds later. When ten seconds pass with no access, CleanUpScheduler
 * saves the index and may start a CleanUpTask thread. That thread deletes unindexed files and
 * stops once an access interrupts it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.line.android.common.AppContextProvider;

public class GalleryDiskImageCache implements BitmapLoader {
    static final Long INVALID_KEY = -1L;
    /**
     * File names that trimming never deletes: the index, its temporary copy and the marker that
     * keeps media scanners out of the folder.
     */
    static String[] RESERVED_FILE_NAMES = { "imagedownloader_int.set", "imagedownloader_int.set.tmp", ".nomedia" };
    /** The classes that a stored index, a HashSet of Integer hashes, is made of. */
    static final Set<String> INDEX_CLASSES = new HashSet<String>(Arrays.asList(HashSet.class.getName(), Integer.class.getName(), Number.class.getName()));

    private static boolean isCancelled(Cancelable cancelable) {
        if (cancelable == null) {
            return false;
        }
        return cancelable.isCancelled();
    }

    private BitmapFactory.Options decodeOptions;

    public final void setDecodeOptions(BitmapFactory.Options decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    private String cacheDirectory;

    public final void setCacheCapacity(long cacheCapacity) {
        this.cacheCapacity = cacheCapacity;
    }

    @Override
    public final String getDirectory() {
        // Resolved once: the path is built under the lock, and later calls return the stored
        // value.
        if (cacheDirectory == null) {
            synchronized (this) {
                if (cacheDirectory == null) {
                    Context context = AppContextProvider.getContext();
                    File dir = null;
                    try {
                        // The preferred base is CacheDirectory's directory plus "storage"; a
                        // SizeLimitException falls back to Android/data/<package>/storage on
                        // external storage.
                        File basedir = CacheDirectory.getDirectory();
                        dir = new File(basedir, "storage");
                    } catch (SizeLimitException exception) {
                        String newDir = String.format("%s/Android/data/%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName(),
                                "storage");
                        dir = new File(newDir);
                    }
                    boolean exists = dir.exists();
                    if (!exists) {
                        dir.mkdirs();
                    }
                    exists = dir.exists();
                    // If the chosen base still cannot be created, the internal directory is used;
                    // with base /b and cacheName thumbs the result is /b/storage/thumbs.
                    File fallbackDir = !exists ? CacheDirectory.getInternalDir() : dir;
                    String directory = String.format("%s/%s", fallbackDir.getAbsolutePath(), cacheName);
                    setCacheDirectory(directory);
                }
            }
        }
        return cacheDirectory;
    }

    /**
     * Stores the path, creates the directory if needed and adds a .nomedia file; returns true
     * unless creating that file throws, so an existing .nomedia still counts as success.
     */
    private boolean setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        File cacheFile = new File(cacheDirectory);
        if (!cacheFile.exists() || !cacheFile.isDirectory()) {
            cacheFile.mkdirs();
        }
        boolean created = false;
        try {
            new File(cacheFile, ".nomedia").createNewFile();
            created = true;
        } catch (IOException e) {

        }
        return created;
    }

    private String cacheName;

    public final void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    @Override
    public final boolean isEnabled(){
        // A missing directory, for example one deleted after start-up, is recreated; the result
        // then reflects whether the .nomedia file could be written.
        File cacheDir = new File(getDirectory());
        if(!cacheDir.exists()){
            return setCacheDirectory(cacheDirectory);
        } else {
            return true;
        }
    }

    @Override
    public final String getFilePath(String key) {
        int keyHash = getKeyHash(key);
        return buildFilePath(keyHash);
    }

    private String buildFilePath(int keyHash) {
        String path = getDirectory();
        String partial = buildFileName(keyHash);
        return path + "/" + partial;
    }

    private KeyProvider keyProvider;

    /**
     * When a KeyProvider is set, its value replaces the hash of the key; otherwise UrlHasher
     * hashes the key.
     */
    private int getKeyHash(String key) {
        if (keyProvider != null) {
            return keyProvider.getKey();
        } else {
            return UrlHasher.hashUrl(key);
        }
    }

    /**
     * Negative hashes keep their sign, e.g. -42 gives cached-42.png.
     */
    private static String buildFileName(int keyHash) {
        StringBuilder fileName = new StringBuilder();
        fileName.append("cached");
        fileName.append(keyHash);
        fileName.append(".png");
        return fileName.toString();
    }

    OutOfMemoryObserver outOfMemoryListener = null;

    public final void setOutOfMemoryListener(OutOfMemoryObserver outOfMemoryListener) {
        this.outOfMemoryListener = outOfMemoryListener;
    }

    private long cacheCapacity = 500;

    /**
     * Set once the stored index has been read; saving is skipped until then, so an empty set
     * cannot overwrite a good index file.
     */
    volatile boolean loaded = false;

    /**
     * Deletion budget for each trim pass, passed to trimCache by CleanUpTask.
     */
    int maxFileCount = 100;

    /**
     * Insertion-ordered set of Integer hashes whose first element is the least recently used;
     * iterating it requires holding the set's own monitor.
     */
    protected Set cachedKeys = Collections.synchronizedSet(new LinkedHashSet(256, 0.75f));

    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    int compressQuality = 90;

    /**
     * Built with the constructing thread's Looper, so this class must be created on a thread that
     * has one, and clean-up is posted to that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Guards cleanUpThread between the scheduler, the clean-up task and rescheduleCleanUp.
     */
    Object lock = new Object();

    private final Runnable cleanUpRunnable = new CleanUpScheduler(this);

    volatile boolean autoCleanUp = true;

    /**
     * True once a trim pass has finished; while it stays true, the scheduler only saves the index.
     */
    AtomicBoolean cleanUpCompleted = new AtomicBoolean(false);

    Thread cleanUpThread;

    private String getIndexFilePath() {
        return getDirectory() + "/imagedownloader_int.set";
    }

    public final void saveIndex() {
        ObjectOutputStream oos = null;
        FileOutputStream outputStream = null;
        Set snapshot;
        if (loaded) {
            snapshot = new HashSet();
            // Copied under the set's monitor because addAll iterates the synchronized set; if
            // copying fails, nothing is written.
            synchronized (cachedKeys) {
                try {
                    snapshot.addAll(cachedKeys);
                } catch (Exception e) {
                    return;
                }
            }
            File tmpIndexFile = null;
            boolean writeFailed = false;
            try {
                // Written to a temporary file first, so a failed or partial write never replaces
                // the existing index.
                tmpIndexFile = new File(getDirectory() + "/imagedownloader_int.set.tmp");
                outputStream = new FileOutputStream(tmpIndexFile.getAbsolutePath());
                oos = new ObjectOutputStream(outputStream);
                oos.writeObject(snapshot);
            } catch (Exception e) {
                writeFailed = true;
            } finally {
                finishWrite(tmpIndexFile, outputStream, oos, writeFailed);
            }
        }
    }

    /**
     * Flushes and closes, marking the write as failed if either throws; only a fully written
     * temporary file is renamed over the index.
     */
    private void finishWrite(File tmpIndexFile, FileOutputStream outputStream, ObjectOutputStream oos, boolean writeFailed) {
        if (oos != null) {
            try {
                oos.flush();
            } catch (IOException ignored) {
                writeFailed = true;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                writeFailed = true;
            }
        }

        if (!writeFailed) {
            tmpIndexFile.renameTo(new File(getIndexFilePath()));
        }
    }

    private void loadIndex() {
        ObjectInputStream ois = null;
        FileInputStream inputStream = null;
        if (!loaded) {
            synchronized (this) {
                if (!loaded) {
                    File indexFile = new File(getIndexFilePath());
                    // A missing file leaves the set unchanged and an unreadable one empties it;
                    // either way loaded becomes true, so the file is read at most once.
                    if (indexFile.exists()) {
                        try {
                            inputStream = new FileInputStream(getIndexFilePath());
                            // The index is only a set of Integer hashes, so no other class is read.
                            ois = new ObjectInputStream(inputStream) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    if (!INDEX_CLASSES.contains(desc.getName())) {
                                        throw new InvalidClassException(desc.getName(), "not part of the index");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            // Replaces the in-memory set with the stored hashes rather than
                            // merging them.
                            Set set = (HashSet) ois.readObject();
                            cachedKeys.clear();
                            cachedKeys.addAll(set);
                        } catch (Exception e) {
                            cachedKeys.clear();
                        } finally {
                            StreamUtils2.closeQuietly(ois);
                            StreamUtils2.closeQuietly(inputStream);
                        }
                    }
                    loaded = true;
                }
            }
        }
    }

    /**
     * Deletes files whose names match no indexed hash, first in the cache directory and then in
     * the internal fallback directory. Returns true when both were handled or the main directory
     * cannot be listed. Returns false when interrupted or when the budget runs out, which leaves
     * cleanUpCompleted false so a later scheduler run tries again.
     */
    public final boolean trimCache(int maxFileCount) {
        StopWatch loadWatch = new StopWatch();
        loadWatch.start();

        File cacheDir = new File(getDirectory());
        String[] files = cacheDir.list();
        if (files == null) {
            return true;
        }

        int totalCnt = 0;
        HashSet cachedFileList = new HashSet(Arrays.asList(files));
        boolean normalDiskFinished = false;
        // files that are still indexed are kept; everything else is deleted
        if (removeCachedNames(cachedFileList)) {
            // totalCnt counts every unindexed name, including reserved ones; handling stops once
            // it exceeds maxFileCount, so with 100 at most 101 names are handled per pass.
            for (String fn : (HashSet<String>) cachedFileList) {
                if (cleanFile(fn, cacheDir, totalCnt++, maxFileCount) == false) {
                    return false;
                }
            }

            // The fallback pass continues the count from the main pass, so both directories share
            // one budget.
            normalDiskFinished = trimFallbackDirectory(maxFileCount, totalCnt);
        }
        return normalDiskFinished;
    }

    private boolean trimFallbackDirectory(int maxFileCount, int totalCnt) {
        try {
            // This is the same path the directory lookup uses when it cannot create its preferred
            // base; any exception here counts as finished.
            String directory = String.format("%s/%s", CacheDirectory.getInternalDir().getAbsolutePath(), cacheName);
            File fallback = new File(directory);
            String[] files = fallback.list();
            if (files != null) {
                HashSet uncachedFiles = new HashSet(Arrays.asList(files));
                if (!removeCachedNames(uncachedFiles)) {
                    return false;
                }
                for (String fn : (HashSet<String>) uncachedFiles) {
                    if (cleanFile(fn, fallback, totalCnt++, maxFileCount) == false) {
                        return false;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }

    /**
     * Removes every name an indexed hash maps to, leaving only files to delete; returns false if
     * the thread was interrupted, which is how rescheduleCleanUp stops a pass.
     */
    private boolean removeCachedNames(HashSet out) {
        synchronized (cachedKeys) {
            for (Integer hash : (Set<Integer>) cachedKeys) {
                if (hash == null) {
                    continue;
                }
                String filename = buildFileName(hash.intValue());
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                out.remove(filename);
            }
        }
        return true;
    }

    /**
     * Reserved names are matched ignoring case and never deleted. Returns false, ending the pass,
     * when the thread is interrupted or the count exceeds the budget; a failed delete is ignored.
     */
    private static boolean cleanFile(String fn, File dir, int totalCnt, int maxFileCount) {
        boolean isReserved = false;
        for (String reservedFileName : RESERVED_FILE_NAMES) {
            isReserved = reservedFileName.equalsIgnoreCase(fn);
            if (isReserved) {
                break;
            }
        }
        if (isReserved == false) {
            if (Thread.currentThread().isInterrupted()) {
                return false;
            }
            if (totalCnt > maxFileCount) {
                return false;
            }
            File fileNode = new File(dir, fn);
            fileNode.delete();
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH,
                "file cacher status (disk-cache size : %d, allocated = %d, used : %d percent, cleanUpCompleted : %s) in %s", cacheCapacity, cachedKeys.size(),
                cachedKeys.size() * 100 / cacheCapacity, cleanUpCompleted.get(), cacheDirectory);
    }

    // moves the key to the most recent position and deletes the oldest files beyond the capacity
    @Override
    public final void remove(String filePath) {
        int keyHash = getKeyHash(filePath);

        rescheduleCleanUp();

        cachedKeys.remove(keyHash);
        cachedKeys.add(keyHash);
        // With capacity 500 and 501 keys, the oldest hash is removed and its file deleted; files
        // are deleted after leaving the monitor, so disk work does not block other users of the
        // set.
        if (cachedKeys.size() > cacheCapacity) {
            ArrayList keys = new ArrayList();
            synchronized (cachedKeys) {
                while (cachedKeys.size() > cacheCapacity) {
                    int first = (Integer) cachedKeys.iterator().next();
                    cachedKeys.remove(first);
                    keys.add(first);
                }
            }
            for (Integer keyHash2 : (ArrayList<Integer>) keys) {
                String removalPath = buildFilePath(keyHash2);
                new File(removalPath).delete();
            }
        }
    }

    /**
     * Cancels the pending scheduler run, interrupts and forgets any running trim, and posts the
     * scheduler again, so clean-up runs only after ten seconds without access.
     */
    private void rescheduleCleanUp() {
        handler.removeCallbacks(cleanUpRunnable);
        synchronized (lock) {
            if (cleanUpThread != null) {
                cleanUpThread.interrupt();
                cleanUpThread = null;
            }
        }
        handler.postDelayed(cleanUpRunnable, 10 * 1000);
    }

    @Override
    public final boolean exists(String url) {

        // Ensures the index is read before the first lookup; the result depends only on the file's
        // presence, not on the index.
        loadIndex();

        String filePath = getFilePath(url);
        return new File(filePath).exists();
    }

    /**
     * Reconciles index and disk: a hash with no file is dropped and false returned; an existing
     * file is moved to the newest position, added to the index if absent, and true returned.
     */
    private boolean prepareEntry(String key) {
        int hash = getKeyHash(key);
        boolean existedInIndexSet = cachedKeys.contains(hash);
        boolean existedInFileSystem = exists(key);
        boolean availableInDisk = true;

        if (!existedInFileSystem) {
            if (existedInIndexSet) {
                cachedKeys.remove(hash);
            }
            availableInDisk = false;
        } else {
            remove(key);
        }
        return availableInDisk;
    }

    @Override
    public final SafeBitmap loadBitmap(String key, Cancelable cancelable) {
        loadIndex();

        // Placeholder with no bitmap, returned whenever nothing could be decoded.
        SafeBitmap sfb = new SafeBitmap(key);
        try {
            if (isCancelled(cancelable)) {
                return sfb;
            }

            boolean availableInDisk = prepareEntry(key);
            if (!availableInDisk) {
                return sfb;
            }
            rescheduleCleanUp();

            sfb = decodeFromFile(key, cancelable, sfb);
            if (isCancelled(cancelable)) {
                // A cancelled decode is released at once; its file is kept for the next load.
                sfb.release();
                return sfb;
            }
            // A null bitmap while the file still exists means the data could not be decoded,
            // including after an out-of-memory error, so the file and its hash are discarded.
            if (sfb.getBitmap() == null) {
                if (exists(key) == true) {
                    removeKey(key);
                    int keyHash = getKeyHash(key);
                    String cacheFilePath = buildFilePath(keyHash);
                    File cacheFile = new File(cacheFilePath);
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            // the empty placeholder is returned on failure
        }
        return sfb;
    }

    private SafeBitmap decodeFromFile(String key, Cancelable cancelable, SafeBitmap sfb) {
        FileInputStream in = null;
        try {
            String filePath = getFilePath(key);
            in = new FileInputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(new EndOnCancelInputStream(in, cancelable), null, decodeOptions);
            sfb = new SafeBitmap(bitmap, key);
        } catch (java.lang.OutOfMemoryError oome) {
            if (outOfMemoryListener != null) {
                outOfMemoryListener.onOutOfMemory(oome);
            }
        } catch (FileNotFoundException e) {
            // The file vanished between the existence check and opening, so its hash is dropped.
            removeKey(key);
        } finally {
            StreamUtils2.closeQuietly(in);
        }
        return sfb;
    }

    private void removeKey(String key) {
        int keyHash = getKeyHash(key);
        cachedKeys.remove(keyHash);
    }

}
