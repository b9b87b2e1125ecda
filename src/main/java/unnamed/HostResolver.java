package unnamed;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves hosts from an address cache first, then through a configured resolver.
 */
public class HostResolver {
    private static volatile HostResolver instance = null;
    /**
     * A concurrent map, since prefetch tasks write to it on IO threads while callers read.
     */
    Map<String, DnsEntry> cachedEntries = new ConcurrentHashMap();
    FallbackDnsResolver dnsResolver;

    HostResolver() {
        this.dnsResolver = new FallbackDnsResolver();
    }

    public static HostResolver getInstance() {
        if (instance == null) {
            synchronized (HostResolver.class) {
                if (instance == null) {
                    instance = new HostResolver();
                }
            }
        }
        return instance;
    }

    public static boolean isIpAddress(String host) {
        return DnsCache.isIpv4Address(host);
    }

    /**
     * Passes the server list and int straight to the resolver.
     */
    public final void applyEntries(List serverList, int timeout) {
        this.dnsResolver.setServers(serverList, timeout);
    }

    /**
     * An empty host is ignored; otherwise the cache is filled in the background, so resolve may
     * miss until the task runs.
     */
    public final void resolveAsync(String host, String[] addresses) {
        if (!StringUtils.isEmpty(host)) {
            ExecutorManager.getInstance().executeOnIo(new DnsPrefetchTask(this, addresses, host));
        }
    }

    /**
     * Null when nothing is cached and the resolver isn't configured or throws
     * UnknownHostException.
     */
    public final InetAddress resolve(String host) {
        DnsEntry dnsEntry = this.cachedEntries.get(host);
        InetAddress inetAddress = (dnsEntry == null || dnsEntry.address == null) ? null : dnsEntry.address;
        if (inetAddress == null && this.dnsResolver.isConfigured()) {
            try {
                return this.dnsResolver.resolve(host);
            } catch (UnknownHostException e) {
                inetAddress = null;
            }
        }
        return inetAddress;
    }

    /**
     * True only with a configured resolver and the custom-DNS setting on, and false whenever a
     * system proxy handles the host.
     */
    public final boolean usesProxy(String host) {
        boolean customDns = this.dnsResolver.isConfigured() && AppConfig.getInstance().settings.customDnsEnabled;
        if (customDns && HostResolver.hasSystemProxy(host)) {
            return false;
        }
        return customDns;
    }

    /**
     * A value with no scheme is tried as http; a URI that won't parse counts as no proxy.
     */
    private static boolean hasSystemProxy(String host) {
        if (host != null) {
            List list = null;
            try {
                URI uri = new URI(host);
                if (StringUtils.isEmpty(uri.getScheme())) {
                    uri = new URI("http://" + host);
                }
                list = ProxySelector.getDefault().select(uri);
            } catch (URISyntaxException e) {
            }
            if (list != null && list.size() > 0) {
                Proxy proxy = (Proxy) list.get(0);
                // Only the first proxy the selector returns is checked.
                if (proxy != null && proxy.type() != Proxy.Type.DIRECT) {
                    return true;
                }
            }
        }
        return false;
    }
}
