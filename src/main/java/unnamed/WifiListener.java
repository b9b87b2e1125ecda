package unnamed;

/**
 * Told about Wi-Fi state changes.
 */
public interface WifiListener {
    void onWifiStateChanged(WifiState state);

    void onWifiStateUpdated(WifiState state);
}
