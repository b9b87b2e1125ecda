package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds values up to a total size (the sum of {@link #sizeOf}) and evicts the least
 * recently used values when that size is exceeded. Subclasses may change the map, size and
 * maxSize fields under the cache's lock.
 */
public class LruCache<K, V> {

    /** Values in access order, least recently used first. */
    protected final LinkedHashMap<K, V> map;

    /** Total size of the values in the map. */
    protected long size;

    /** The size the cache is trimmed to. */
    protected long maxSize;

    public LruCache(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
    }

    /**
     * Returns the value of the key and marks it as most recently used, or null.
     */
    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            return map.get(key);
        }
    }

    public final synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    /**
     * Stores the value as the most recently used one and returns the value it replaced.
     */
    public V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this) {
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize(maxSize);
        return previous;
    }

    /**
     * Removes the entry of the key and returns its value, or null.
     */
    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    /**
     * Removes the entry that holds this value (the same instance), if any, and returns it.
     */
    public final V removeValue(V value) {
        if (value == null) {
            return null;
        }
        K key = null;
        synchronized (this) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                if (entry.getValue() == value) {
                    key = entry.getKey();
                    break;
                }
            }
        }
        return key != null ? remove(key) : null;
    }

    /**
     * Removes least recently used entries until the total size is at most maxSize; -1 empties
     * the cache.
     */
    public void trimToSize(long maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
                Map.Entry<K, V> toEvict = iterator.next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                iterator.remove();
                size -= safeSizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    /**
     * Removes all entries.
     */
    public void evictAll() {
        trimToSize(-1);
    }

    /**
     * Called for each value that leaves the cache: evicted is true when it was removed to make
     * room, false when it was removed or replaced (newValue is the replacement or null).
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * The size of a value, in the unit of maxSize. Defaults to 1, which counts entries.
     */
    protected long sizeOf(V value) {
        return 1;
    }

    protected final long safeSizeOf(K key, V value) {
        long result = sizeOf(value);
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }
        return result;
    }
}
