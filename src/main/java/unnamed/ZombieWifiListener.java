package unnamed;

import android.net.wifi.WifiInfo;

/**
 * Told when the connected Wi-Fi does not reach the server (a captive portal, for example).
 */
public interface ZombieWifiListener {
    void onZombieWifiDetected(WifiInfo wifiInfo);
}
