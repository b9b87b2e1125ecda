package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Stores one of the given IPv4 addresses in the resolver's cache for the host.
 */
final class DnsPrefetchTask extends SafeRunnable {
    final HostResolver hostResolver;
    final String[] addresses;
    final String host;

    DnsPrefetchTask(HostResolver hostResolver, String[] strArr, String str) {
        this.hostResolver = hostResolver;
        this.addresses = strArr;
        this.host = str;
    }

    @Override
    protected final void runTask() {
        // picks one of the given addresses based on the current time
        int currentTimeMillis = ((int) (System.currentTimeMillis() % ((long) this.addresses.length)));
        if (currentTimeMillis < this.addresses.length) {
            String trim = this.addresses[currentTimeMillis];
            // Entries that aren't plain IPv4 are skipped, so nothing is cached on that run.
            if (InetAddressUtils.isIPv4Address(trim)) {
                byte[] parseIpv4 = DnsCache.parseIpv4(trim);
                InetAddress inetAddress = null;
                try {
                    inetAddress = InetAddress.getByAddress(parseIpv4);
                } catch (UnknownHostException e) {
                }
                // Nothing is cached if getByAddress failed.
                if (inetAddress != null) {
                    DnsCache.putAddress(this.hostResolver.cachedEntries, this.host, inetAddress);
                }
            }
        }
    }
}
