/*
 * Resolves one host name through InetAddress.getByName on whatever thread runs it and keeps the
 * address for the caller. It releases the caller's latch when it finishes, whether the lookup
 * succeeded or not. The waiting thread submits the task, waits on the latch, then reads getResult.
 * Timings are logged for one lookup in three.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;

/**
 * The Class DnsLookupTask.
 */
public final class DnsLookupTask extends SafeRunnable {

    /** The success count. */
    static int successCount = 0;

    /** The failure count. */
    static int failureCount = 0;

    /** The result. */
    private InetAddress result;

    /** The host. */
    private final String host;

    /** The latch. */
    private final CountDownLatch latch;

    /**
     * Instantiates a new dns lookup task.
     */
    DnsLookupTask(String host, CountDownLatch latch) {
        this.host = host;
        this.latch = latch;
    }

    /**
     * Gets the result.
     * 
     * @return the result
     */
    public final InetAddress getResult() {
        // Null until a lookup has succeeded.
        return result;
    }

    @Override
    protected final void runTask() {
        long startTime = System.currentTimeMillis();
        try {
            this.result = InetAddress.getByName(host);
            long elapsed = System.currentTimeMillis() - startTime;
            // The shared counter is tested before it is incremented, so counts 0, 3 and 6 pass the
            // modulo test and 1, 2, 4 and 5 do not. That logs the first, fourth and seventh
            // success. Failures use their own counter the same way.
            if (successCount++ % 3 == 0) {
                NetworkStatsLogger.createNetworkLog(LogCode.Net_DNS_Lookup_Time.getCode())
                        .putLong(LogCode.Net_Param_PARAM1.getCodeValue(), elapsed)
                        .putString(LogCode.Net_Param_PARAM2.getCodeValue(), host)
                        .putString(LogCode.Net_Param_PARAM3.getCodeValue(), (result != null ? result.toString() : "null"))
                        .putString(LogCode.Net_Param_PARAM4.getCodeValue(), "os").submit();
            }
        } catch (UnknownHostException e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (failureCount++ % 3 == 0) {
                NetworkStatsLogger.createNetworkLog(LogCode.Net_DNS_Lookup_Fail.getCode())
                        .putLong(LogCode.Net_Param_PARAM1.getCodeValue(), elapsed)
                        .putString(LogCode.Net_Param_PARAM2.getCodeValue(), host)
                        .putThrowable(LogCode.Net_Param_Exception.getCodeValue(), e)
                        .putString(LogCode.Net_Param_PARAM4.getCodeValue(), "os").submit();
            }
        } finally {
            // This is in finally so the waiter is released even when the lookup throws. That
            // includes exceptions other than UnknownHostException, which still propagate after the
            // count-down.
            latch.countDown();
        }
    }
}
