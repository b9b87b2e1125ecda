/*
 * Stores one address for a host in the resolver's cache: it picks one of the given strings, and
 * only if that string is an IPv4 literal does it build an InetAddress and put it under the host
 * name.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.util.InetAddressUtils;

final class DnsPrefetchTask extends SafeRunnable {
    final HostResolver hostResolver;
    final String[] addresses;
    final String host;

    DnsPrefetchTask(HostResolver hostResolver, String[] addresses, String host) {
        this.hostResolver = hostResolver;
        this.addresses = addresses;
        this.host = host;
    }

    @Override
    protected final void runTask() {
        // picks one of the given addresses based on the current time
        int index = (int) (System.currentTimeMillis() % this.addresses.length);
        // With three addresses at 1000 ms the index is 1000 % 3 = 1, the second entry; an empty
        // array makes the modulo throw ArithmeticException.
        if (index < this.addresses.length) {
            String address = this.addresses[index];
            // Host names and IPv6 strings are skipped, so nothing is cached for them.
            if (InetAddressUtils.isIPv4Address(address)) {
                byte[] octets = DnsCache.parseIpv4(address);
                InetAddress inetAddress = null;
                try {
                    inetAddress = InetAddress.getByAddress(octets);
                } catch (UnknownHostException e) {
                }
                // A failed getByAddress leaves inetAddress null, and the cache is then left
                // unchanged.
                if (inetAddress != null) {
                    DnsCache.putAddress(this.hostResolver.cachedEntries, this.host, inetAddress);
                }
            }
        }
    }
}
