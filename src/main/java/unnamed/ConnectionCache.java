/*
 * Process-wide cache of connections in two concurrent maps: normal ones keyed by connection type,
 * and long-polling ones keyed by type plus long-polling flag. getOrCreate routes HTTP types to the
 * long-polling map and others to the normal map. It creates an entry on a miss and restamps the
 * entry's last-use time on a hit, and each compound update locks the map itself. getOrCreate also
 * starts a background sweep at most once per five hours, which closes and drops entries idle
 * longer than five hours. The list and close methods copy a map under its lock and then work on
 * the copy outside the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionCache {

    /**
     * Created lazily by getInstance; only that synchronized method assigns it.
     */
    private static ConnectionCache instance = null;
    /**
     * Maps CacheKey to CacheEntry. The map object is also the lock for compound get-then-put and
     * remove sequences, and LegyRequestManager.stopAll locks it too.
     */
    final Map longPollingConnections;
    /**
     * Maps ConnectionType to CacheEntry and is guarded the same way, by locking the map object.
     */
    final Map normalConnections;
    /**
     * Starts at 0, so the first getOrCreate call finds it more than five hours old and launches a
     * sweep.
     */
    private long lastCleanupTime;

    /**
     * Set by compareAndSet in getOrCreate and cleared in the sweep's finally block, so getOrCreate
     * queues at most one sweep at a time.
     */
    final AtomicBoolean cleanupRunning = new AtomicBoolean(false);

    /**
     * Sweep run on the callback executor. It first collects expired keys from a copy of each map
     * without locking, then removes and closes them under that map's lock.
     */
    private final Runnable cleanupTask = new Runnable() {
        public final void run() {
            try {
                Iterator iterator;
                // Copying the entry set lets the scan run without holding the lock while other
                // threads add or touch entries.
                Set pollingEntries = new HashSet(longPollingConnections.entrySet());
                List expiredKeys = new ArrayList();
                Map.Entry pollingEntry;
                CacheEntry pollingValue;
 
                for (iterator = pollingEntries.iterator(); iterator
                        .hasNext();) {

                    pollingEntry = (Map.Entry) iterator.next();
                    pollingValue = (CacheEntry) pollingEntry.getValue();
                    // An entry expires when lastUsed plus 18000000 ms (five hours) is earlier than
                    // now. An entry used at time t is kept through t + 18000000 and collected once
                    // now exceeds that.
                    if ((pollingValue == null)
                            || (pollingValue.lastUsed + 18000000L >= System
                                    .currentTimeMillis()))
                        continue;
                    expiredKeys.add(pollingEntry.getKey());
                }
                if (expiredKeys.size() > 0)
                    synchronized (longPollingConnections) {
                        iterator = expiredKeys.iterator();

                        while (iterator.hasNext()) {

                            CacheKey key = (CacheKey) iterator
                                    .next();
                            // remove returns null when another thread already dropped this key,
                            // and then there is nothing to close.
                            CacheEntry cEntry = (CacheEntry) longPollingConnections
                                    .remove(key);
                            if (cEntry == null)
                                continue;
                            // close runs while the map lock is held, so lookups that lock this map
                            // wait until the connection is shut down.
                            cEntry.close();
                        }

                    }
               
                Set normalEntries = new HashSet(normalConnections.entrySet());
                List expiredTypes = new ArrayList();
                Map.Entry entry;
                CacheEntry normalValue;
                
                for (Iterator normalIterator = normalEntries.iterator(); normalIterator
                        .hasNext();) {

                    entry = (Map.Entry) normalIterator.next();
                    
                    normalValue = (CacheEntry) entry.getValue();
                    // Same five-hour idle rule as for long-polling entries.
                    if ((normalValue == null)
                            || (normalValue.lastUsed + 18000000L >= System
                                    .currentTimeMillis()))
                        continue;

                    expiredTypes.add(entry.getKey());
                }
                
                if (expiredTypes.size() > 0)
                    synchronized (normalConnections) {
                        Iterator typeIterator = expiredTypes.iterator();
                        while (typeIterator.hasNext()) {
                            ConnectionType c = (ConnectionType) typeIterator.next();
                            CacheEntry cav = (CacheEntry)normalConnections.remove(c);
                            if (cav == null)
                                continue;
                            cav.close();
                        }
                    }
            
	        } finally {
                // Cleared in finally so an exception in the sweep does not block every later
                // sweep.
                cleanupRunning.set(false);
            }
        }
    };

    private ConnectionCache() {
        longPollingConnections = new ConcurrentHashMap();
        normalConnections = new ConcurrentHashMap();
    }

    public static final synchronized ConnectionCache getInstance() {
        // Synchronized lazy init, so concurrent first calls share a single cache and its maps.
        if (instance == null) {
            instance = new ConnectionCache();
        }
        return instance;
    }

    /**
     * Finds the long-polling entry whose connection is this exact object, removes it under the
     * lock, and closes it after the lock is released. Normal connections are not searched.
     */
    public final void removeConnection(HttpTransport conn) {
        CacheEntry entry = null;
        synchronized (longPollingConnections) {
            Iterator entryIterator = longPollingConnections.entrySet()
                    .iterator();

            while (entryIterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) entryIterator.next();
                // Compares by identity, not equals; the loop breaks after the first match, so only
                // one entry is removed.
                if (conn != ((CacheEntry) mapEntry.getValue()).connection)
                    continue;
                entry = (CacheEntry) longPollingConnections
                        .remove(mapEntry.getKey());
                break;
            }
        }
        // Closing outside the lock keeps a slow shutdown from blocking other users of the map.
        if (entry != null)
            entry.close();
    }

    /**
     * Empties the normal map and closes its entries; long-polling entries are left in place.
     */
    public final void closeAll() {
        List entries = null;
        synchronized (normalConnections) {
            entries = new ArrayList(normalConnections.values());
            normalConnections.clear();
        }
        for (CacheEntry entry : (List<CacheEntry>) entries) {
            entry.close();
        }
    }

    /**
     * Returns a new list of the long-polling connections that report isConnected at call time.
     * Entries are copied under the lock and checked afterwards.
     */
    public final List listLongPolling() {
        List entries = null;
        synchronized (longPollingConnections) {
            entries = new ArrayList(longPollingConnections.values());
        }
        ArrayList connections = new ArrayList();
        for (CacheEntry entry : (List<CacheEntry>) entries) {
            AbstractConnection aio = entry.connection;
            if (!aio.isConnected()) {
                continue;
            }
            // createLongPolling stores HttpTransport connections in this map, which this cast
            // relies on.
            connections.add((HttpTransport) aio);
        }
        return connections;
    }

    /**
     * Same as listLongPolling but over the normal map, whose entries createNormal fills with
     * HttpRequestKey connections.
     */
    public final List listNormal() {
        ArrayList connections;
        List entries = null;
        synchronized (normalConnections) {
            entries = new ArrayList(normalConnections.values());
        }
        connections = new ArrayList();
        for (CacheEntry entry : (List<CacheEntry>) entries) {
            AbstractConnection aio = entry.connection;
            if (!aio.isConnected()) {
                continue;
            }
            connections.add((HttpRequestKey) aio);
        }
        return connections;
    }

    /**
     * Looks up without creating. It returns null when the type has no entry, and otherwise
     * refreshes lastUsed so the sweep keeps the entry.
     */
    public final HttpRequestKey getNormal(ConnectionType type) {
        synchronized (normalConnections) {
            HttpRequestKey conn = null;
            CacheEntry entry = (CacheEntry) normalConnections.get(type);
            if (entry != null) {
                entry.lastUsed = System.currentTimeMillis();
                conn = (HttpRequestKey) entry.connection;
            }
            return conn;
        }
    }

    /**
     * Builds the same kind of CacheKey as createLongPolling, so any non-LONG_POLLING proxyType
     * finds the shared entry. Returns null when the key is absent.
     */
    public final HttpTransport getLongPolling(ConnectionType type,
            ProxyType proxyType) {
        CacheKey key = new CacheKey(type, proxyType);
        synchronized (longPollingConnections) {
            HttpTransport conn = null;
            CacheEntry entry = (CacheEntry) longPollingConnections.get(key);
            if (entry != null) {
                entry.lastUsed = System.currentTimeMillis();
                conn = (HttpTransport) entry.connection;
            }
            return conn;
        }
    }

    /**
     * Creates or reuses the connection first. Then, if the last sweep was scheduled more than five
     * hours ago and none is running, it queues a new one.
     */
    public final AbstractConnection getOrCreate(ConnectionType type,
            ProxyType proxyType) {
        AbstractConnection conn = null;
        if (type.isHttp()) {
            conn = createLongPolling(type, proxyType);
        } else {
            conn = createNormal(type);
        }
        // The time test runs first, without a lock. compareAndSet then lets only one caller win,
        // and that caller stamps lastCleanupTime before queuing the task.
        if ((lastCleanupTime + 18000000L < System.currentTimeMillis())
                && cleanupRunning.compareAndSet(false, true)) {
            lastCleanupTime = System.currentTimeMillis();
            ExecutorManager.getInstance().executeOnCallback(cleanupTask);
        }
        return conn;
    }

    /**
     * Get-then-put runs under the map lock, so two threads asking for the same key share one
     * HttpTransport instead of each creating one.
     */
    private HttpTransport createLongPolling(ConnectionType type,
            ProxyType proxyType) {
        CacheKey key = new CacheKey(type, proxyType);

        CacheEntry entry = null;
        synchronized (longPollingConnections) {
            entry = (CacheEntry) longPollingConnections.get(key);
            if (entry == null) {
                HttpTransport conn = new HttpTransport(type, proxyType);
                entry = new CacheEntry(conn);
                longPollingConnections.put(key, entry);
            } else {
                entry.lastUsed = System.currentTimeMillis();
            }
        }
        return (HttpTransport) entry.connection;
    }

    /**
     * Same pattern as createLongPolling, keyed by the ConnectionType alone.
     */
    private HttpRequestKey createNormal(ConnectionType type) {
        CacheEntry entry = null;
        synchronized (normalConnections) {
            entry = (CacheEntry) normalConnections.get(type);
            if (entry == null) {
                HttpRequestKey conn = new HttpRequestKey(type);
                entry = new CacheEntry(conn);
                normalConnections.put(type, entry);
            } else {
                entry.lastUsed = System.currentTimeMillis();
            }
        }
        return (HttpRequestKey) entry.connection;
    }
}
