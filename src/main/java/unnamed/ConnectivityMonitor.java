package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Watches the connectivity broadcast and tells the registered listeners whether a network is
 * available.
 */
public final class ConnectivityMonitor {
    private static ConnectivityMonitor instance;

    private final CopyOnWriteArrayList<ConnectivityListener> listeners = new CopyOnWriteArrayList<ConnectivityListener>();

    private ConnectivityMonitor() {
        AppContextProvider.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetworkUtils.isNetworkAvailable();
                for (ConnectivityListener listener : listeners) {
                    listener.onConnectivityChanged(connected);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized ConnectivityMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectivityMonitor();
        }
        return instance;
    }

    public void addListener(ConnectivityListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }
}
