package unnamed;

import android.net.wifi.WifiInfo;

/**
 * The state of the active network as WifiStateMonitor saw it: whether it is Wi-Fi, whether it is
 * connected, and the Wi-Fi connection info (null when not on Wi-Fi).
 */
public final class WifiState {
    private final boolean wifi;
    private final boolean connected;
    public final WifiInfo wifiInfo;

    WifiState(boolean wifi, boolean connected, WifiInfo wifiInfo) {
        this.wifi = wifi;
        this.connected = connected;
        this.wifiInfo = wifiInfo;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isConnected() {
        return connected;
    }
}
