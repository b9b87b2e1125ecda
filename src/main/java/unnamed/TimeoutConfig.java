/*
 * Singleton holding a timeout in ms. It is 2800 until refreshTimeout replaces it with a warmup
 * ping interval from LegyStatus.
 */
package unnamed;

public class TimeoutConfig
{
    private long timeoutMillis = 2800;
    private static volatile TimeoutConfig instance;

    private TimeoutConfig() { }

    public static TimeoutConfig getInstance() {
        if (instance == null) {
            synchronized (TimeoutConfig.class) {
                if (instance == null) {
                    instance = new TimeoutConfig();
                }
            }
        }
        return instance;
    }

    public final void refreshTimeout() {
        long pingInterval = LegyStatus.getConnectionWarmupInfoPingInterval();
        // A negative connection warmup interval falls back to the SPDY warmup interval.
        if (pingInterval < 0) {
            pingInterval = LegyStatus.getSpdyWarmupPingInterval();
        }
        // Positive values under 1000 become 1000, so 500 gives 1000; zero and negative values are
        // stored as they are.
        if (pingInterval > 0 && pingInterval < 1000) {
            // wait at least 1 second
            pingInterval = 1000;
        }
        timeoutMillis = pingInterval;
    }
}
