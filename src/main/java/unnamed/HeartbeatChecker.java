/*
 * Keeps the current HttpRequestKey connection alive with two AlarmManager wakeups. The send-ping
 * alarm runs checkHeartbeat, which writes a PING and arms a check alarm 10 s later. The check
 * alarm counts unanswered pings in pendingPings to choose between pinging again and onPingTimeout.
 * SpdyHandler adds to pendingPings when it writes a ping, removes entries on PingAck, and sets
 * lastPongTime as frames arrive, locking on this shared singleton. start registers both receivers
 * and arms the first alarm, stop undoes that, and restart wraps both when the app moves between
 * foreground and background.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.Map;

public class HeartbeatChecker
{
    /**
     * Interval returned by getPingInterval, in ms. It is recomputed when it is zero or less, or
     * when timeoutCachedAt is over 30 minutes old; restart zeroes timeoutCachedAt to force a
     * recompute.
     */
    private long cachedTimeoutMillis;
    long timeoutCachedAt;
    private long cachedRetryAt;
    private int cachedRetryCount;
    /**
     * True between a start that gets past its guards and the next stop. It stops a second start
     * from registering the receivers or arming the first ping again.
     */
    private boolean started = false;
    boolean foreground = true;
    /**
     * Maps the stream id of each unacknowledged ping to its send time in ms. SpdyHandler adds and
     * removes entries while holding this object's lock, and the check task treats the map's size
     * as the count of missed replies.
     */
    final Map pendingPings;
    /**
     * Time in ms of the last frame received while a stream was pending. checkHeartbeat skips the
     * ping while this is newer than one interval.
     */
    long lastPongTime;
    ConnectionType listener;
    private final PendingIntent sendPingIntent;
    private final PendingIntent checkIntent;
    private static volatile HeartbeatChecker instance;
    private final static IntentFilter sendPingFilter = new IntentFilter("jp.quatenex.line.android.legy.SpdyHeartbeatChecker.sendPing");
    private final static IntentFilter checkFilter = new IntentFilter("jp.quatenex.line.android.legy.SpdyHeartbeatChecker.check");

    private final BroadcastReceiver sendPingReceiver = new BroadcastReceiver() {
        private final Runnable sendPingTask = new SafeRunnable() {
            public final void execute() {
                // send ping and set timeout to check...
                HeartbeatChecker.getInstance().checkHeartbeat();
            }
        };
        public final void onReceive(Context ctx, Intent intent) {
            ExecutorManager.getInstance().executeOnRequest(sendPingTask);
        }
    };

    private final BroadcastReceiver checkReceiver = new BroadcastReceiver() {
        private final Runnable checkTask = new SafeRunnable() {
            public final void execute() {
                boolean retry = false;
                HeartbeatChecker me = HeartbeatChecker.getInstance();
                // Each missing PingAck leaves one entry. With a retry count of 3, three or more
                // entries mean a timeout and one or two mean another ping plus a log. With none,
                // nothing happens, because checkHeartbeat already armed the next ping.
                int rc = HeartbeatChecker.this.pendingPings.size();
                retry = rc >= HeartbeatChecker.this.getRetryCount();
                if (retry) {
                    HeartbeatChecker.this.onPingTimeout();
                } else if (rc > 0) {
                    me.checkHeartbeat();
                    NetworkStatsLogger.createLog(LogCode.Net_Ping_Not_Received_Pong.getCode());
                }
            }
        };

        public final void onReceive(Context ctx, Intent intent) {
            ExecutorManager.getInstance().executeOnCallback(checkTask);
        }
    };

    private HeartbeatChecker()
    {
        this.pendingPings = new PendingPingMap();
        this.sendPingIntent = PendingIntent.getBroadcast(jp.quatenex.line.android.common.AppContextProvider.getApplication(), 0, new Intent("jp.quatenex.line.android.legy.SpdyHeartbeatChecker.sendPing"), 0);
        this.checkIntent = PendingIntent.getBroadcast(jp.quatenex.line.android.common.AppContextProvider.getApplication(), 0, new Intent("jp.quatenex.line.android.legy.SpdyHeartbeatChecker.check"), 0);
    }

    public static final HeartbeatChecker getInstance()
    {
        // Double-checked locking on a volatile field: the outer check avoids locking once the
        // checker exists, and the inner one stops two threads from each building one.
        if (instance == null) {
            synchronized (HeartbeatChecker.class) {
                if (instance == null) {
                    final HeartbeatChecker hc = new HeartbeatChecker();
                    jp.quatenex.line.android.common.AppStateMonitor.getInstance().addForegroundListener(new Runnable() {
                        public final void run() {
                            hc.foreground = true;
                            hc.restart();
                        }
                    });
                    jp.quatenex.line.android.common.AppStateMonitor.getInstance().addBackgroundListener(new Runnable() {
                        public final void run() {
                            hc.foreground = false;
                            if (LegyStatus.isGcmAvailable()) {
                                hc.restart();
                            } else {
                                hc.stop();
                            }
                        }
                    });
                    ConnectionEvents.getInstance().addObserver(new ConnectionObserver() {
                    });

                    // Seeds foreground from the current app state so that the first interval
                    // chosen matches it.
                    hc.foreground = jp.quatenex.line.android.common.AppStateMonitor.getInstance().isForeground();
                    instance = hc; // set instance here only to initialize fully
                }
            }
        }
        return instance;
    }

    //////////////////////////////////////////////////////////////////////
    public final void start(ConnectionType listener) {
        // schedule next ping
        synchronized (this) {
            // Two cases leave everything untouched, the listener included: in the background
            // without push, and when pings are disabled with push and push is available.
            if ((!foreground) && !LegyStatus.isGcmAvailable()) {
                // ignore Alarm manager
            } else if (AppConfig.getInstance().settings.pingDisabledWithPush && LegyStatus.isGcmAvailable()) {
                // ignore Alarm manager
            } else {
                if (listener != null && !listener.isTerminated()) {
                    this.listener = listener;
                }

                // Only the first start after a stop registers the receivers and arms the first
                // ping. Later calls only swap in a live listener.
                if (!started) {
                    started = true;
                    this.pendingPings.clear();
                    // schedule first ping 1 sec later
                    Application application = jp.quatenex.line.android.common.AppContextProvider.getApplication();
                    AlarmManager alarmManager = getAlarmManager();
                    try {
                        // A failed registration is logged and start carries on, so the first alarm
                        // is still armed.
                        application.registerReceiver(sendPingReceiver, sendPingFilter);
                    } catch (Exception e) {
                        ConnectionLogger.markError();
                        NetworkStatsLogger.createErrorLog(LogCode.Net_Error_UnExpected_Exception.getCode()).put(LogCode.Api_Param_Source_Location.getCode(), "LSHC::start1").put(LogCode.Net_Param_Exception.getCode(), e).send();
                    }
                    try {
                        application.registerReceiver(checkReceiver, checkFilter);
                    } catch (Exception e) {
                        ConnectionLogger.markError();
                        NetworkStatsLogger.createErrorLog(LogCode.Net_Error_UnExpected_Exception.getCode()).put(LogCode.Api_Param_Source_Location.getCode(), "LSHC::start2").put(LogCode.Net_Param_Exception.getCode(), e).send();
                    }
                    // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device when
                    // the 1000 ms have passed.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, sendPingIntent);
                }
            }
        }
    }

    public final void stop() {
        synchronized (this) {
            // Mirrors start's push case: with pings disabled and push available, stop changes
            // nothing and keeps the listener.
            if (AppConfig.getInstance().settings.pingDisabledWithPush && LegyStatus.isGcmAvailable()) {
                // nothing to do.
            } else {
                this.listener = null;
                if (started) {
                    Application application = jp.quatenex.line.android.common.AppContextProvider.getApplication();

                    AlarmManager alarmManager = getAlarmManager();
                    alarmManager.cancel(sendPingIntent);
                    alarmManager.cancel(checkIntent);
                    try {
                        application.unregisterReceiver(sendPingReceiver);
                    } catch (Exception e) {
                        ConnectionLogger.markError();
                        NetworkStatsLogger.createErrorLog(LogCode.Net_Error_UnExpected_Exception.getCode()).put(LogCode.Api_Param_Source_Location.getCode(), "LSHC::stop1").put(LogCode.Net_Param_Exception.getCode(), e).send();
                    }
                    try {
                        application.unregisterReceiver(checkReceiver);
                    } catch (Exception e) {
                        ConnectionLogger.markError();
                        NetworkStatsLogger.createErrorLog(LogCode.Net_Error_UnExpected_Exception.getCode()).put(LogCode.Api_Param_Source_Location.getCode(), "LSHC::stop2").put(LogCode.Net_Param_Exception.getCode(), e).send();
                    }

                    started = false;
                    this.pendingPings.clear();
                }
            }
        }
    }

    public final void restart() {
        // reconnect, retry
        timeoutCachedAt = 0; // cache invalidate
        // Zeroing lastPongTime makes the next checkHeartbeat send a ping instead of only
        // rescheduling.
        lastPongTime = 0;
        // The listener is read before stop sets the field to null, so start gets the same
        // connection back.
        ConnectionType handler = listener;
        stop();
        start(handler);
    }

    public final void checkHeartbeat()
    {
        // The field is read first without the lock, and a false result is read again under it so
        // that a start on another thread is not missed.
        boolean isStarted = started;

        if (!isStarted) {
            synchronized (this) {
                isStarted = started;
            }
        }
        if (isStarted) {
            // send ping to initiate next interval
            AbstractConnection connection = LegyRequestManager.getInstance().getConnection();
            // Only a connected HttpRequestKey keeps the cycle going; every other case falls
            // through to stop.
            if (connection != null && connection instanceof HttpRequestKey && connection.isConnected()) {
                try {
                    long pingInterval = getPingInterval();
                    // With a 40000 ms interval and a frame seen 15000 ms ago, the test fails, so
                    // the next ping is armed in 40000 - 15000 = 25000 ms. With lastPongTime at 0,
                    // the ping branch always runs.
                    if (lastPongTime + pingInterval < System.currentTimeMillis()) {
                        // check connection
                        HttpRequestKey handler = (HttpRequestKey) connection;
                        // With pingDisabledWithPush set, no PING is written, but the check alarm
                        // is still armed.
                        if (!AppConfig.getInstance().settings.pingDisabledWithPush) {
                            handler.send(ControlMessage.PING);
                        }

                        // set check 10 second later
                        scheduleAlarms(true, pingInterval);
                    } else {
                        // just schedule next ping
                        scheduleAlarms(false, pingInterval - (System.currentTimeMillis() - lastPongTime));
                    }
                } catch (LegyNetworkException ne) {
                    // closed connection
                    // do nothing
                }
                // When send throws LegyNetworkException, no alarm is armed and stop is not called.
                return;
            }
        }
        // not started, or current connection not found or broken
        stop();
    }

    private final void scheduleAlarms(boolean schedCheck, long interval)
    {
        AlarmManager alarmManager = getAlarmManager();
        // AlarmManager.set with the same PendingIntent replaces that intent's earlier alarm, so
        // each intent has at most one pending alarm.
        if (schedCheck) {
            // set check 10 second later
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10000, checkIntent);
        }
        // just schedule next ping...
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, sendPingIntent);
    }

    public final long getPingInterval() {
        if (cachedTimeoutMillis <= 0 || (timeoutCachedAt + 1800000) < System.currentTimeMillis()) {
            // re-calculate per 30 min
            boolean isWifi = LegyRequestManager.isWifiConnected();
            long currentInterval;
            if (foreground) {
                // The foreground value is multiplied by 1000; the background value is used as
                // returned.
                currentInterval = LegyStatus.getPingInterval() * 1000;
            } else {
                currentInterval = LegyStatus.getBackgroundPingInterval(isWifi);
            }

            // Anything up to 10000 ms, zero and negatives included, becomes 40000. A foreground
            // value of 8 gives 8000 and then 40000, while 30 gives 30000 and is kept.
            if (currentInterval <= 10000) { // 10 sec
                currentInterval = 40000;
            }
            cachedTimeoutMillis = currentInterval;
            timeoutCachedAt = System.currentTimeMillis();
        }
        return cachedTimeoutMillis;
    }

    public final int getRetryCount()
    {
        if ((cachedRetryCount <= 0) || ((cachedRetryAt + 1800000) < System.currentTimeMillis())) {
            int retryCount = LegyStatus.getPingCount();
            // Zero or negative counts fall back to 3, so at least one missed ping is always needed
            // before a timeout.
            if (retryCount <= 0) {
                // default to 3 retries
                retryCount = 3;
            }
            cachedRetryCount = retryCount;
            cachedRetryAt = System.currentTimeMillis();
        }
        return cachedRetryCount;
    }

    /**
     * With a 40000 ms interval and 3 retries, this returns 40000 + 3 * 10000 = 70000.
     */
    public final int getTotalTimeoutMillis()
    {
        // get total timeout including both interval and retry
        return ((int)getPingInterval()) + (getRetryCount() * 10000);
    }

    private static AlarmManager getAlarmManager()
    {
        return (AlarmManager)jp.quatenex.line.android.common.AppContextProvider.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    final void onPingTimeout()
    {
        // Fallback holds when LegyStatus's last success time, which SpdyHandler sets on each
        // PingAck, is under 86400000 ms old. All connections are still closed, but the listener
        // keeps its score and its cached connection.
        boolean fallback = (System.currentTimeMillis() - LegyStatus.getLastSpdySuccessTime()) < 86400000; // 24hours
        // shutdown all connections
        ConnectionCache.getInstance().closeAll();
        if (!fallback && listener != null) {
            listener.decreaseScore();
            // remove any broken connections
            LegyConnectionManager.getInstance().clearConnection(listener.getConnectionKey());
        }
        // stop heartbeat
        stop();
        NetworkStatsLogger.createLog(LogCode.Net_Ping_Timeout.getCode());
    }
}
