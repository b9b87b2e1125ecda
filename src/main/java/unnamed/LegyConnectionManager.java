/*
 * Chooses which connection type to use for normal and for long-polling traffic, and remembers the
 * choice. getConnection returns the remembered type, or the best-ranked configured type when none
 * is set. It then verifies that type: a time-based recheck for HTTP types, a live connect for
 * others. When a check is due or fails, it asks ServerProbeScanner to scan the ranked list.
 * setConnection and clearConnection store or drop a chosen type, and stopLegy blocks getConnection
 * for a number of seconds and clears both choices.
 */
package unnamed;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.line.android.common.AppContextProvider;

public class LegyConnectionManager {
    private static volatile LegyConnectionManager instance = null;
    /**
     * stopped and stopUntil form the stop window set by stopLegy. getConnection throws while the
     * window lasts and clears stopped once it ends.
     */
    private volatile boolean stopped;
    private volatile long stopUntil;
    private volatile long lastLongCheckTime;
    private volatile long lastShortCheckTime;
    /**
     * While stopPending is true, scans are held back until stopUntilSeconds, compared against the
     * current time in milliseconds, has passed.
     */
    private volatile boolean stopPending;
    private volatile long stopUntilSeconds;
    private ConnectivityListener listener = new ConnectivityListener() {};
    volatile ConnectionType normalConnection = null;
    volatile ConnectionType longPollingConnection = null;
    /**
     * One flag per traffic kind. setConnection sets it for SPDY types and clears it for other
     * types; resetPending also clears it.
     */
    private AtomicBoolean shortCheckPending = new AtomicBoolean(false);
    private AtomicBoolean longCheckPending = null;
    
    Comparator comparator = new Comparator() {
        public final int compare(Object o1, Object o2) {
            ConnectionType conn1 = (ConnectionType)o1;
            ConnectionType conn2 = (ConnectionType)o2;
            // Lower priority sorts first, and within equal priority the higher connectivity score
            // sorts first. Equal priority and equal score compare as 0.
            return conn1.getPriority() != conn2.getPriority() ? (conn1.getPriority() < conn2.getPriority() ? -1 : 1) : (conn1.getConnectivityScore() == conn2.getConnectivityScore() ? 0 : (conn1.getConnectivityScore() > conn2.getConnectivityScore() ? -1 : 1));
        }
    };
    
    private LegyConnectionManager() {
        longCheckPending = new AtomicBoolean(false);
        ConnectivityMonitor.getInstance().addListener(listener);
    }
    
    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static LegyConnectionManager getInstance() {
        if (instance == null) {
            synchronized (LegyConnectionManager.class) {
                if (instance == null) {
                    instance = new LegyConnectionManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * A null type is ignored entirely, leaving the current choice and pending flags unchanged.
     */
    public final void setConnection(boolean preferLong, ConnectionType connType) {
        if (connType != null) {
            if (connType.isSpdy()) {
                if (preferLong) {
                    longCheckPending.set(true);
                } else {
                    shortCheckPending.set(true);
                }
            } else {
                resetPending(preferLong);
            }
            
            if (preferLong) {
                longPollingConnection = connType;
            } else {
                normalConnection = connType;
            }
        }
    }
    
    public final void resetPending(boolean isLongPolling) {
        if (isLongPolling) {
            longCheckPending.set(false);
        } else {
            shortCheckPending.set(false);
        }
    }
    
    public final void clearConnection(boolean isLongPolling) {
        if (isLongPolling) {
            longPollingConnection = null;
        } else {
            normalConnection = null;
        }
    }
    
    public final void setLastCheckTime(long lastChecked, boolean isLongPolling) {
        if (isLongPolling) {
            lastLongCheckTime = lastChecked;
        } else {
            lastShortCheckTime = lastChecked;
        }
    }
    
    /**
     * preferLong selects the long-polling slot and its check time. Throws LegyNetworkException
     * while a stop window is active.
     */
    public final ConnectionType getConnection(boolean preferLong, ProxyType ptype) throws LegyNetworkException {
        boolean stopForNow = false;
        if (stopped) {
            long now = System.currentTimeMillis();
            if (stopUntil > now) {
                stopForNow = true;
            } else {
                stopped = false;
            }
        }
        if (stopForNow) {
            throw new LegyNetworkException("stopped legy(503).");
        }
        AppConfig config = AppConfig.getInstance();
        config.refresh();
        boolean needCheck = false;
        ConnectionType connType = preferLong ? this.longPollingConnection : this.normalConnection;
        // With no stored choice, the first type of the ranked config list is used and a scan is
        // requested. An empty list makes get(0) throw IndexOutOfBoundsException.
        if (connType == null) {
            List list = config.getConnectionTypes(preferLong);
            list = copySorted(list);
            connType = (ConnectionType)list.get(0);
            needCheck = true;
        }
        checkConnection: {
            if (connType.isHttp()) {
                long lastChecked = preferLong ? lastLongCheckTime : lastShortCheckTime;
                // HTTP types are not probed here. They only trigger a scan when the last check is
                // more than 180000 ms (three minutes) old; a check at t becomes stale after t +
                // 180000.
                if (lastChecked + 180000L < System.currentTimeMillis()) {
                    needCheck = true;
                }
            } else {
                ConnectionCache cache = ConnectionCache.getInstance();
                AbstractConnection connection = null;
                if (connType.isHttp()) {
                    connection = cache.getLongPolling(connType, ptype);
                } else {
                    connection = cache.getNormal(connType);
                }
                
                if (connection == null) {
                    connection = ConnectionCache.getInstance().getOrCreate(connType, ptype);
                }
                if (connection == null) {
                    needCheck = true;
                    break checkConnection;
                }
                
                // A disconnected connection gets one synchronous connect attempt. A failure
                // requests a scan, but the same type is still returned.
                if (connection.isConnected() == false && connection.connect() == false) {
                    needCheck = true;
                    break checkConnection;
                }
                
                // Only a connection that is already connected or has just connected raises the
                // type's score, which the comparator uses for ranking.
                connType.increaseScore();
            }
        }
        
        // A scan uses a fresh sorted copy of the config list. It also clears stopPending, so later
        // calls are no longer held back.
        if ((needCheck && (!stopPending || stopUntilSeconds <= System.currentTimeMillis()))) {
            stopPending = false;
            List list = config.getConnectionTypes(preferLong);
            list = copySorted(list);
            ServerProbeScanner.getInstance().scheduleScan(preferLong, list);
        }
        
        // The returned type's index is saved even when a scan was just scheduled.
        AppConfig.getInstance().saveConnectionIndex(connType.getIndex());
        return connType;
    }
    
    /**
     * Sorts a copy, so the list returned by AppConfig keeps its order.
     */
    private ArrayList copySorted(List list) {
        list = new ArrayList(list);
        Collections.sort(list, comparator);
        return (ArrayList)list;
    }
    
    /**
     * sec is converted to milliseconds for stopUntil; for example, 10 blocks getConnection for
     * 10000 ms. Clearing both choices makes the first call after the window pick afresh from the
     * ranked list.
     */
    public final void stopLegy(int sec) {
        stopped = true;
        stopUntil = System.currentTimeMillis() + sec * 1000;
        normalConnection = null;
        longPollingConnection = null;
        if (DebugConfig.isEnabled() == true) {
            String nextCheckTime = "stopLegy. nextCheckTime=" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(stopUntil);
            if (nextCheckTime != null) {
                DebugLog.dump();
            }
        }
        // The broadcast is sent after the state is updated, so a receiver that calls getConnection
        // already sees the stop window.
        LocalBroadcastHelper.sendBroadcast(AppContextProvider.getApplication(), new Intent("jp.quatenex.line.android.common.STOPED_LEGY"));
    }
}
