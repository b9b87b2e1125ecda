package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the server list at construction, so later changes by the caller do not affect a scan
 * already scheduled.
 */
final class ScanTask implements Runnable
{
    private final List servers;
    private final boolean secure;

    public ScanTask(List servers, boolean secure)
    {
        this.servers = new ArrayList();
        this.servers.addAll(servers);
        this.secure = secure;
    }

    public final void run()
    {
        ConnectionType server = ServerProbeScanner.getInstance().findWorkingServer(servers);
        if (server != null)
        {
            LegyConnectionManager.getInstance().setConnection(secure, server);
            if (server.isHttp())
            {
                ServerProbeScanner.getInstance().notifyScanResult();
            }
        } else if (!servers.isEmpty())
        {
            ConnectionType s = (ConnectionType)servers.get(0);
            RequestManager.getInstance().getCache().onScanFailed(s);
        }

        LegyConnectionManager.getInstance().setLastCheckTime(System.currentTimeMillis(), secure);
        // Cleared last, so a new scan can start only after the connection and check time are
        // recorded.
        ServerProbeScanner.getInstance().setScanning(false);
    }
}
