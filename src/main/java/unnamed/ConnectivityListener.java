package unnamed;

/**
 * Told by ConnectivityMonitor when the network connectivity changes.
 */
public interface ConnectivityListener {
    default void onConnectivityChanged(boolean connected) {
    }
}
