package unnamed;

import android.net.SSLCertificateSocketFactory;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Singleton that probes candidate servers in the given order and hands the first one that answers
 * to the connection manager; only one scan task is kept pending at a time.
 */
public final class ServerProbeScanner {
    private static ServerProbeScanner instance;

    private static int failureCount = 0;

    private boolean scanning;

    private boolean secure;

    private ScheduledFuture scanTask;

    // SPDY/2 PING control frame with id 1
    private static final byte[] pingFrame = {-128, 2, 0, 6, 0, 0, 0, 4, 0, 0, 0, 1};

    // control frame header of SPDY version 2, expected at the start of the reply
    private static final byte[] spdyPrefix = {-128, 2};

    private ServerProbeScanner() {
    }

    public static synchronized ServerProbeScanner getInstance() {
        if (instance == null) {
            instance = new ServerProbeScanner();
        }
        return instance;
    }

    /**
     * Starts a new scan when none is running or when the requested secure flag differs from the
     * running one; returns false with no network or a matching scan already in progress.
     */
    public final synchronized boolean scheduleScan(boolean secure, List servers) {
        boolean result = false;

        if ((!isScanning() || isSecure() != secure) && NetworkUtils.isNetworkConnected(AppContextProvider.getContext())) {
            setScanning(true);
            setSecure(secure);

            // A scan for the other secure mode replaces the older task, so its result cannot
            // overwrite the newer one.
            if (scanTask != null && !scanTask.isDone()) {
                scanTask.cancel(true);
            }
            scanTask = ExecutorManager.getInstance().scheduleDelayed(new ScanTask(servers, secure), TimeUnit.SECONDS);

            result = true;
        }

        return result;
    }

    private synchronized boolean isScanning() {
        return this.scanning;
    }

    final synchronized void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    private synchronized boolean isSecure() {
        return this.secure;
    }

    private synchronized void setSecure(boolean secure) {
        this.secure = secure;
    }

    protected final void notifyScanResult() {
        LegyConnectionManager.getInstance().resetPending(this.secure);
    }

    /**
     * Forces IPv4 addresses to be preferred for every later lookup in the process, not only for
     * this scan.
     */
    static ConnectionType findWorkingServer(List servers) {
        System.setProperty("java.net.preferIPv6Addresses", "false");

        ConnectionType server = null;
        // When the first hit is plain HTTP the list is probed once more, so a SPDY server that
        // failed transiently gets a second chance; the second result wins even if it is null.
        server = probeServers(servers);
        if (server != null && server.isHttp()) {
            server = probeServers(servers);
        }
        return server;
    }

    /**
     * Returns the first server in list order whose probe succeeds; every failed probe lowers that
     * server's score.
     */
    private static ConnectionType probeServers(List servers) {
        ConnectionType server = null;
        for (Iterator iterator = servers.iterator(); iterator.hasNext(); ) {
            server = (ConnectionType) iterator.next();
            if (server.isSpdy() ? probeSpdy(server) : probeHttp(server)) {
                return server;
            }
        }
        return null;
    }

    private static boolean probeHttp(ConnectionType server) {
        Socket socket = null;
        // The configured timeout is in seconds and is turned into milliseconds, used for both
        // connect and read; 5 becomes 5000 ms.
        int timeout = AppConfig.getInstance().settings.connectTimeout;
        try {
            timeout *= 1000;

            if (server.isSecure()) {
                socket = SSLCertificateSocketFactory.getDefault().createSocket();
            } else {
                socket = new Socket();
            }

            InetAddress address = HostResolver.getInstance().resolve(server.getHost());
            // Falls back to the system resolver through the host name when the custom resolver
            // yields no address.
            socket.connect((address != null) ?
                                   new InetSocketAddress(address, server.getPort()) :
                                   new InetSocketAddress(server.getHost(), server.getPort()),
                           timeout);
            if (server.isSecure()) {
                // Checked before any bytes are sent, so a host name mismatch throws and counts as
                // a failed probe.
                HostnameVerifierUtils.verifyHostname(server.getHost(), (SSLSocket) socket);
            }
            if (socket.isConnected()) {
                socket.setSoTimeout(timeout);
                socket.setTcpNoDelay(true);

                byte[] request = String.format("GET /200 HTTP/1.1\r\nHost: %s\r\n\r\n", server.getHost()).getBytes();

                socket.getOutputStream().write(request, 0, request.length);
                socket.getOutputStream().flush();

                byte[] result = new byte[16];
                InputStream in = socket.getInputStream();
                int pos = 0;
                int len;
                // Reads until 15 bytes, the length of "HTTP/1.1 200 OK", are in; a short response
                // ends at end of stream and fails the length check.
                while ((len = in.read(result, pos, result.length - pos)) != -1) {
                    pos += len;
                    if (pos >= 15)
                        break;
                }
                if ((pos >= 15) && startsWith(result, "HTTP/1.1 200 OK".getBytes())) {
                    server.increaseScore();
                    NetworkStatsLogger.createNetworkLog(LogCode.Net_Scan_Detected_Http.getCode()).submit();
                    HostResolver.getInstance();
                    return true;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Reached on every failure path, including exceptions, which are otherwise swallowed here.
        server.decreaseScore();
        return false;
    }

    private static boolean probeSpdy(ConnectionType server) {
        Socket socket = null;
        int timeout = AppConfig.getInstance().settings.connectTimeout;
        timeout *= 1000;
        try {
            if (server.isSecure()) {
                socket = SSLCertificateSocketFactory.getDefault().createSocket();
            } else {
                socket = new Socket();
            }

            InetAddress address = HostResolver.getInstance().resolve(server.getHost());
            socket.connect((address != null) ?
                                   new InetSocketAddress(address, server.getPort()) :
                                   new InetSocketAddress(server.getHost(), server.getPort()),
                           timeout);
            if (server.isSecure()) {
                HostnameVerifierUtils.verifyHostname(server.getHost(), (SSLSocket) socket);
            }
            if (socket.isConnected()) {
                socket.setSoTimeout(timeout);
                socket.setTcpNoDelay(true);

                // Only the first two reply bytes are compared, so any SPDY/2 control frame counts
                // as a working server, not only the PING reply.
                socket.getOutputStream().write(pingFrame, 0, pingFrame.length);
                socket.getOutputStream().flush();

                byte[] result = new byte[2];
                InputStream in = socket.getInputStream();
                int pos = 0;
                int len;
                while ((len = in.read(result, pos, result.length - pos)) != -1) {
                    pos += len;
                    if (pos >= spdyPrefix.length)
                        break;
                }
                if ((pos >= spdyPrefix.length) && startsWith(result, spdyPrefix)) {
                    server.increaseScore();
                    HostResolver.getInstance();
                    return true;
                }
                // Logs whatever bytes arrived; on a one-byte read the second byte stays zero.
                String reason = new String(result, "UTF-8");
                NetworkStatsLogger.createNetworkLog(LogCode.Net_Cannot_Scan_Read_Pong.getCode()).putString(LogCode.Net_Param_Cause.getCodeValue(), reason).submit();
            }
        } catch (Exception e) {
            // Only every twentieth failure is logged, starting with the first; the counter is
            // shared by all scanner instances and threads.
            if (failureCount % 20 == 0) {
                NetworkStatsLogger.createNetworkLog(LogCode.Net_Cannot_Scan_Spdy.getCode()).putThrowable(LogCode.Net_Param_Exception.getCodeValue(), e).submit();
            }
            failureCount++;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
        server.decreaseScore();
        return false;
    }

    /**
     * Compares only the overlapping prefix, so a source shorter than the pattern can still match;
     * callers check the length first.
     */
    private static boolean startsWith(byte[] src, byte[] pattern) {
        boolean ret = false;
        for (int i = 0; (i < pattern.length) && (i < src.length); i++) {
            if (src[i] != pattern[i])
                return ret;
        }
        ret = true;
        return ret;
    }
}
