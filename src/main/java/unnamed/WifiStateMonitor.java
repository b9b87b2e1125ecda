package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current Wi-Fi state from the connectivity and Wi-Fi services.
 */
public final class WifiStateMonitor {
    private static final WifiStateMonitor instance = new WifiStateMonitor();

    private WifiStateMonitor() {
    }

    public static WifiStateMonitor getInstance() {
        return instance;
    }

    public WifiState getWifiState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm != null ? cm.getActiveNetworkInfo() : null;
        if (net == null) {
            return new WifiState(false, false, null);
        }
        boolean wifi = net.getType() == ConnectivityManager.TYPE_WIFI;
        WifiManager wm = wifi ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
        return new WifiState(wifi, net.isConnected(), wm != null ? wm.getConnectionInfo() : null);
    }

    public boolean isWifiConnected(Context context) {
        WifiState state = getWifiState(context);
        return state.isWifi() && state.isConnected();
    }
}
