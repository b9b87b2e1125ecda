/*
 * Keeps up to a capacity of reference-counted bitmaps in memory, ordered from least to most
 * recently used. putToMemory and getFromMemory each add a reference, for the cache or for the
 * caller, and an entry is evicted only when SafeBitmap reports no other holder. On each
 * out-of-memory report it frees unused entries and lowers the capacity by one. Below the minimum
 * it restores the full capacity and passes the error to the listener, or throws if no listener is
 * set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ImageMemoryCacherImpl implements ImageMemoryCacher {

    private LinkedHashMap hardCache;

    OutOfMemoryListener outOfMemoryListener = null;

    public final void setOutOfMemoryListener(OutOfMemoryListener outOfMemoryListener) {
        this.outOfMemoryListener = outOfMemoryListener;
    }

    private int hardCapacity;

    private int capacity;

    private int minCapacity = 1;

    static BeanContainer memoryMonitor = ServiceLocatorHolder.getInstance();

    public ImageMemoryCacherImpl() {
        this(10);
    }

    /**
     * The minimum defaults to 60 percent, truncated: a capacity of 10 gives 6.
     */
    public ImageMemoryCacherImpl(int capacity) {
        this(capacity, (int) (capacity * 0.6f));
    }

    public ImageMemoryCacherImpl(int capacity, int minCapacity) {
        super();
        this.capacity = hardCapacity = capacity;
        this.minCapacity = minCapacity;
        if (ImageLog.isInfoEnabled()) {
            ImageLog.info(String.format("ImageMemoryCacherImpl (capacity : %d, min : %d)", capacity, minCapacity));
        }
        // Access order is true, so iteration starts at the least recently read or written entry,
        // which eviction relies on.
        this.hardCache = new LinkedHashMap(4, 0.75f, true);
    }

    private void setHardCacheCapacity(int capacity) {
        if (ImageLog.isInfoEnabled()) {
            ImageLog.info(String.format("setHardCacheCapacity (new : %d, old : %d)", capacity, hardCapacity));
        }
        this.hardCapacity = capacity;
        synchronized (hardCache) {
            if (hardCache.size() > hardCapacity) {
                if (ImageLog.isInfoEnabled()) {
                    ImageLog.info("adjust cache size");
                }
                // Walks from the oldest entry, counting down from the current size and skipping
                // entries still held elsewhere; keys are removed after the loop because removing
                // during iteration would break the entry-set iterator.
                int entryNumberToReduce = hardCache.size();
                ArrayList keys = new ArrayList();
                for (Map.Entry<String, SafeBitmap> entry : (Set<Map.Entry<String, SafeBitmap>>) hardCache.entrySet()) {
                    if ((entryNumberToReduce > hardCapacity) && entry.getValue().releaseIfUnused()) {
                        keys.add(entry.getKey());
                        entryNumberToReduce--;
                    }
                }
                for (String key : (ArrayList<String>) keys) {
                    hardCache.remove(key);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        synchronized (hardCache) {
            result.append(String.format("hardCache Size/Capacity : %d/%d, ", hardCache.size(), hardCapacity));
            result.append("contents = [");
            Iterator<Map.Entry<String, SafeBitmap>> it = hardCache.entrySet().iterator();
            while (it.hasNext()) {
                result.append(it.next().getValue() + ", ");
            }
            result.append("]");
        }
        return result.toString();
    }

    public final void putToMemory(String key, SafeBitmap sfb) {
        if ((sfb == null) || (sfb.getBitmap() == null)) {
            return;
        }
        synchronized (hardCache) {
            // A replaced entry loses the cache's reference before the new one is stored.
            SafeBitmap oldValue = (SafeBitmap) hardCache.get(key);
            if (oldValue != null) {
                ImageLog.warn("* release existing safe bitmap : " + key);
                oldValue.release();
                hardCache.remove(key);
            }
            if (hardCache.size() >= hardCapacity) {

                evictEntry();
            }
            if (ImageLog.isDebugEnabled()) {
                ImageLog.debug("(+) added in memory cache : " + key);
            }
            // The cache takes its own reference, so the caller's reference remains the caller's to
            // release.
            sfb.retain();
            hardCache.put(key, sfb);
        }
    }

    public final void trimToCapacity() {
        synchronized (hardCache) {
            if (hardCache.size() > hardCapacity) {
                evictEntry();
            }
        }
    }

    private void evictEntry() {
        // Removes at most one entry, the oldest with no other holder; the break is required
        // because continuing the loop would reuse an iterator the removal invalidated.
        for (Map.Entry<String, SafeBitmap> entry : (Set<Map.Entry<String, SafeBitmap>>) hardCache.entrySet()) {
            if (entry.getValue().releaseIfUnused()) {
                if (ImageLog.isDebugEnabled()) {
                    ImageLog.debug("(-) released in memory cache : " + entry.getKey());
                }
                hardCache.remove(entry.getKey());
                break;
            }
        }
        // If every entry is still held elsewhere, nothing is evicted and the map can grow past
        // capacity.
        if (hardCache.size() > hardCapacity) {
            ImageLog.warn(String.format("* memory capacity over : %d / %d", hardCache.size(), hardCapacity));
            MemoryDebug.report(CapacityExceeded.class);
        }
    }

    public final SafeBitmap getFromMemory(String key) {
        synchronized (hardCache) {
            SafeBitmap safeBitmap = (SafeBitmap) hardCache.get(key);
            if (safeBitmap != null) {
                // Removing and re-putting places the entry last; a recycled bitmap is left out of
                // the map and null is returned.
                hardCache.remove(key);
                if (safeBitmap.getBitmap() != null) {
                    // The returned bitmap carries an extra reference that the caller must release.
                    safeBitmap.retain();
                    hardCache.put(key, safeBitmap);

                    if (ImageLog.isDebugEnabled()) {
                        ImageLog.debug("memory cache hit : " + key);
                    }
                } else {
                    safeBitmap = null;
                }
            }
            return safeBitmap;
        }
    }

    @Override
    public final void onOutOfMemory(java.lang.OutOfMemoryError event) {
        ImageLog.warn(String.format("handleOutOfMemory (hardCacheCapaccity : %d)", hardCapacity));
        MemoryDebug.infoMemory("handleOutOfMemory");
        // Frees every entry that only the cache still holds before shrinking.
        onResult(false);
        --hardCapacity;
        // With capacity 10 and minimum 6, the fifth report lowers hardCapacity to 5, which resets
        // it to 10 and escalates the error.
        if (hardCapacity < minCapacity) {
            setHardCacheCapacity(capacity);
            if (outOfMemoryListener == null) {
                throw new OutOfMemoryError();
            }
            outOfMemoryListener.onOutOfMemory(event);
        }
        setHardCacheCapacity(hardCapacity);
    }

    @Override
    public final void onResult(boolean clearAll) {
        if (ImageLog.isInfoEnabled()) {
            ImageLog.info(String.format("=== ImageMemoryCacherImpl.clearCache begin (%s, %s) ===", clearAll, Boolean.valueOf(false)));
        }
        synchronized (hardCache) {
            ArrayList needToBeRemoved = new ArrayList();
            for (Map.Entry<String, SafeBitmap> sfb : (Set<Map.Entry<String, SafeBitmap>>) hardCache.entrySet()) {
                // Clearing everything drops all references, even those held by other callers.
                if (clearAll) {
                    sfb.getValue().releaseAll();
                } else if (sfb.getValue().releaseIfUnused()) {
                    needToBeRemoved.add(sfb.getKey());
                }
            }
            if (clearAll) {
                hardCache.clear();
            } else {
                for (String key : (ArrayList<String>) needToBeRemoved) {
                    hardCache.remove(key);
                }
            }
            if (ImageLog.isInfoEnabled()) {
                ImageLog.info("=== ImageMemoryCacherImpl.clearCache end ===");
                ImageLog.info("=== memory cache status after => " + toString());
                MemoryDebug.infoMemory("clearCache");
            }
        }
    }

}
