/*
 * Entry point for sending requests. request runs on the caller's thread, and requestAsync hands
 * the same work to the request executor as a LegyRequestTask. Both refuse to send while isAllowed
 * reports a recent deny. Otherwise LegyConnectionManager chooses a connection type, and the
 * request is written through the connection ConnectionCache returns for it. The class also owns a
 * lazily created one-second HashedWheelTimer, which a scheduled cleanup stops once the cache holds
 * no connected connections, and stopAll, which closes every cached connection and starts a stop
 * window.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.quatenex.line.android.common.AppContextProvider;
import org.jboss.netty.util.HashedWheelTimer;

public final class LegyRequestManager {
    private static LegyRequestManager instance = null;
    /**
     * Volatile so the unlocked read in getTimer sees a fully built timer. Null means none exists
     * yet or it was removed.
     */
    private volatile HashedWheelTimer timer;
    private AbstractConnection connection;
    private AtomicInteger compactMessageCount;
    /**
     * Guards scheduleCleanup so at most one cleanup task is queued or running; the task clears it
     * in finally.
     */
    final AtomicBoolean cleanupScheduled;
    
    private LegyRequestManager() {
        timer = null;
        compactMessageCount = new AtomicInteger();
        cleanupScheduled = new AtomicBoolean(false);
    }
    
    public static final synchronized LegyRequestManager getInstance() {
        // This lazy init holds the class lock, so concurrent first calls share one instance.
        if (LegyRequestManager.instance == null) {
            LegyRequestManager.instance = new LegyRequestManager();
        }
        return LegyRequestManager.instance;
    }
    
    /**
     * Creates the timer on first use, ticking every second. After removeHashedWheelTimer, the next
     * call builds a new timer.
     */
    public final HashedWheelTimer getTimer() {
        HashedWheelTimer current = timer;
        if (current == null) {
            synchronized (this) {
                if (timer == null) {
                    timer = new HashedWheelTimer(1, TimeUnit.SECONDS);
                }
                current = timer;
            }
        }
        return current;
    }
    
    final void removeHashedWheelTimer() {
        if (timer != null) {
            HashedWheelTimer wtimer = null;
            // The field is swapped to null under the lock and the old timer is stopped outside it.
            // getTimer callers are not blocked by stop, and a second remover finds null and
            // returns.
            synchronized (this) {
                wtimer = timer;
                timer = null;
            }
            if (wtimer == null) {
                return;
            }
            try {
                wtimer.stop();
            } catch (Exception e) {
                NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
                        .putString(LogCode.Api_Param_Source_Location.getKey(), "LSM::removeHashedWheelTimer")
                        .putThrowable(LogCode.Api_Param_Exception.getKey(), e)
                        .submit();
            }
        }
    }
    
    final Runnable cleanupTask = new Runnable() {
        public final void run() {
            try {
                try {
                    // An interrupt cuts the three-second pause short and the check runs at once.
                    Thread.sleep(3000L);
                } catch (InterruptedException ex) {
                }
                ConnectionCache cache = ConnectionCache.getInstance();
                List connections = new ArrayList();
                // Both list methods keep only connections that report isConnected, so only those
                // are counted.
                connections.addAll(cache.listNormal());
                connections.addAll(cache.listLongPolling());
                // The timer is only needed while some connection is open
                if (connections.size() == 0) {
                    removeHashedWheelTimer();
                }
            }
            finally {
                cleanupScheduled.set(false);
            }
        }
    };
    
    public final void scheduleCleanup() {
        if (cleanupScheduled.compareAndSet(false, true)) {
            ExecutorManager.getInstance().executeOnCallback(cleanupTask);
        }
    }
    
    /**
     * Throws LegyDefaultException when denied. The result of isNetworkPreferred selects the
     * long-polling slot in getConnection.
     */
    public final void request(Request request) throws LegyDefaultException, LegyNetworkException {
        if (!isAllowed()) {
            NetworkStatsLogger.createLog(LogCode.Net_Error_Checked_Deny.getCode())
                    .putString(LogCode.Api_Param_Source_Location.getCode(), "LSM::request")
                    .submit();
            throw new LegyDefaultException();
        }
        ProxyType proxyType = request.getRequestType();
        boolean isNetworkPreferred = isNetworkPreferred(request);
        LegyConnectionManager manager = LegyConnectionManager.getInstance();
        ConnectionType connType = manager.getConnection(isNetworkPreferred, proxyType);
        if (connType == null) {
            NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
                    .putString(LogCode.Api_Param_Source_Location.getCode(), "LSM::request2")
                    .submit();
            throw new LegyNetworkException("connectionType is null.");
        }
        // Only COMPACT_MESSAGE requests record the type's compact count; other proxy types leave
        // it unchanged.
        updateCompactCount(proxyType, connType.getCompactCount());
        // Writes through the cached connection for this type and proxy type, creating it if the
        // cache has none.
        ConnectionCache.getInstance().getOrCreate(connType, proxyType).writeRequest(request);
    }
    
    /**
     * True for retryable requests on any network; otherwise true only when the active network is
     * connected Wi-Fi.
     */
    protected static boolean isNetworkPreferred(Request request) {
        if (request.isRetryable()) {
            return true;
        }
        return isWifiConnected();
    }
    
    /**
     * Unlike request, a denied request is reported through onError and nothing is thrown. A null
     * request is the only case that throws here.
     */
    public final void requestAsync(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        if (!isAllowed()) {
            NetworkStatsLogger.createLog(LogCode.Net_Error_Checked_Deny.getCode())
                    .putString(LogCode.Api_Param_Source_Location.getCode(), "LSM::requestAsync")
                    .submit();
            request.onError(new LegyDefaultException());
            return;
        }
        ExecutorManager.getInstance().executeOnRequest(new LegyRequestTask(this, request));
    }
    
    /**
     * Long-polling entries are copied and cleared under the map lock, then closed outside it;
     * closeAll does the same for normal entries.
     */
    public static void stopAll(final int retryAfter) {
        ConnectionCache cache = ConnectionCache.getInstance();
        List entries = null;
        synchronized (cache.longPollingConnections) {
            entries = new ArrayList(cache.longPollingConnections.values());
            cache.longPollingConnections.clear();
        }
        for (final CacheEntry entry : (List<CacheEntry>) entries) {
            entry.close();
        }
        cache.closeAll();
        int retryAfter2 = retryAfter;
        // The stop window is at least 10 seconds: a retryAfter of 5 or -1 becomes 10, while 30
        // stays 30.
        if (retryAfter <= 10) {
            retryAfter2 = 10;
        }
        LegyConnectionManager.getInstance().stopLegy(retryAfter2);
    }
    
    public static boolean isWifiConnected() {
        Application context = AppContextProvider.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI. A null active network means nothing is
        // connected.
        return info != null && info.getType() == 1 && info.isConnected();
    }
    
    // For two days after a deny, requests are refused unless the app has been updated past the denied version
    private static boolean isAllowed() {
        boolean allowed = true;
        DeniedAppInfo deniedInfo = LegyStatus.getDeniedAppInfo();
        // When there is no deny record, or the deny is older than 172800000 ms, allowed stays true
        // and the package info is not read.
        if (deniedInfo != null && deniedInfo.getDeniedTime() + 172800000L >= System.currentTimeMillis()) {
            try {
                Application context = AppContextProvider.getApplication();
                int currentAppVersionCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
                // For example, a deny recorded at version code 120 blocks while the installed code
                // is 120 or lower, and allows 121.
                allowed = currentAppVersionCode > deniedInfo.getAppVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, requests are refused.
                allowed = false;
                NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
                        .putString(LogCode.Api_Param_Source_Location.getCode(), "LSM::checkDenied")
                        .putThrowable(LogCode.Net_Param_Exception.getCode(), e)
                        .submit();
            }
        }
        return allowed;
    }
    
    protected final void setConnection(AbstractConnection aio) {
        connection = aio;
    }
    
    public final AbstractConnection getConnection() {
        return connection;
    }
    
    final void updateCompactCount(ProxyType type, int compactCount) {
        if (type == ProxyType.COMPACT_MESSAGE) {
            compactMessageCount.set(compactCount);
        }
    }
}
