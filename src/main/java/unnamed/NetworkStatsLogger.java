/*
 * Turns log entries into formatted lines and queues them on the shared LogWriter. StatsCollector
 * must first report logging as enabled, and the event's sampling must then allow the entry. An
 * event id packs a sampling weight in bits 16-17 and a sampling key in bits 18 and up. Each new
 * builder starts with a network description built from the operator name and the type of the
 * active connection.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import java.util.concurrent.ConcurrentHashMap;

import jp.quatenex.line.android.common.AppContextProvider;
import android.telephony.TelephonyManager;

public final class NetworkStatsLogger {
    private final static String NET_TYPE_UNKNOWN = "unknown";

    /**
     * Maps exception classes to short names that LogEntryBuilder.putThrowable puts in front of the
     * entry; it starts empty here.
     */
    static final ConcurrentHashMap exceptionNames;

    static {
        exceptionNames = new ConcurrentHashMap(100);
    };

    public final static void enqueueLog(int event, SparseArray parameters) {
        if (!StatsCollector.isEnabled()) {
            return;
        }

        // The weight ranges from 0 to 3; e.g. event 0x2A0005 gives weight (0x2A0005>>16)&3 = 42&3
        // = 2 and key 0x2A0005>>18 = 10.
        int sampleWeight = (event >> 16) & 3;

        // The entry is kept only when the configured rate for the key is at most this weight.
        if (!StatsCollector.isEnabledAt(event >> 18, sampleWeight)) {
            return;
        }

        LogWriter sender = StatsCollector.getInstance().getSender();

        String logLine = LogWriter.formatLog(event, parameters);

        // The line is formatted before queueing, so later changes to the parameters leave this
        // entry unchanged.
        sender.pendingLogs.offer(logLine);

        // Flushes early once the queue grows past the batch size.
        if (sender.pendingLogs.size() > sender.getSettings().getBatchSize()) {
            // flush excessive log items immediately
            // this block will trigger sender.flush() when capacity of
            // pending queue is exceeded
            sender.scheduleWrite();
        }
    }

    /**
     * Same as createNetworkLog.
     */
    public final static LogEntryBuilder createLog(int eventType) {
        return createNetworkLog(eventType);
    }

    public static LogEntryBuilder createNetworkLog(int eventType) {
        LogEntryBuilder builder = new LogEntryBuilder(eventType);

        // add current network type
        int netTypeParam = LogCode.Net_Param_Network_Type.getCode();
        // Stays "unknown" when there is no telephony service or the operator name is empty.
        String netType = NET_TYPE_UNKNOWN;

        TelephonyManager tm = (TelephonyManager) AppContextProvider.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String networkType = tm != null ? tm.getNetworkOperatorName() : null;
        if (!StringUtils.isEmpty(networkType)) {
            netType = networkType;
        }

        // -1 stands for no connectivity service or no active network and produces the suffix
        // "/-1".
        int type = -1;
        Application context = AppContextProvider.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo net = cm.getActiveNetworkInfo();
            if (net != null) {
                type = net.getType();
            }
        }

        // e.g. operator "Op" gives "Op/w" on Wi-Fi, "Op" on mobile and "Op/9" for a connection
        // type of 9.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                netType += "/w";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // mobile gets no suffix
                break;
            default:
                netType += "/" + type;
                break;
        }

        builder.putString(netTypeParam, netType);

        return builder;
    }
}
