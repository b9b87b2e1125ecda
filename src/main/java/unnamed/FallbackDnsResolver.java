/*
 * Resolves a host name to one address. It first tries the system resolver on the callback executor
 * with a bounded wait, then falls back to a dnsjava ExtendedResolver built from configured
 * servers. Until setServers succeeds with a non-empty list, resolve returns null. The instance
 * lock guards the resolver and timeout, while lookups run outside it on a local copy of the
 * resolver.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;

public final class FallbackDnsResolver {
    /**
     * Null means not configured; setServers replaces it as a whole.
     */
    private Resolver resolver;
    /** The timeout seconds. */
    private int timeoutSeconds = 0;

    /** The query helper. */
    private DnsResolver queryHelper = new DnsResolver();

    public final synchronized boolean isConfigured() {
        return this.resolver != null;
    }

    public final void setServers(List serverList, int timeout) {
        synchronized(this) {
            this.timeoutSeconds = timeout;
            if (serverList != null && serverList.size() > 0) {
                synchronized(this) {
                    try {
                        String[] servers = new String[serverList.size()];
                        Iterator iterator = serverList.iterator();
                        int index = 0;

                        while(iterator.hasNext()) {
                            servers[index] = (String)iterator.next();
                            ++index;
                        }

                        // If any server name cannot be resolved, the constructor throws and the
                        // resolver is left null rather than partly configured.
                        this.resolver = new ExtendedResolver(servers);
                        // A zero or negative timeout keeps the resolver's default. The same value,
                        // in seconds, also bounds the wait in lookupWithLatch.
                        if(timeout > 0) {
                            this.resolver.setTimeout(timeout);
                        }
                    }
                    catch(UnknownHostException e) {
                        this.resolver = null;
                    }
                }
            }
            else {
                this.resolver = null;
            }
        }
    }

    public final InetAddress resolve(String host) throws UnknownHostException {
        Resolver currentResolver;
        synchronized(this) {
            currentResolver = this.resolver;
            if(currentResolver == null) {
                return null;
            }
        }

        InetAddress result = this.lookupWithLatch(host);
        // A null result with the interrupt flag set means the wait was interrupted;
        // lookupWithLatch restored the flag.
        if(result == null && Thread.currentThread().isInterrupted()) {
            throw new UnknownHostException("Interrupted while resolving host : " + host);
        }
        if(result == null) {
            // Only the first record's address is returned, so three records give addresses[0]. No
            // records at all throws UnknownHostException.
            Record[] records = DnsResolver.resolve(host, currentResolver);
            InetAddress[] addresses = new InetAddress[records.length];
            for(int index = 0; index < records.length; ++index) {
                addresses[index] = DnsResolver.toInetAddress(host, records[index]);
            }

            if(addresses.length > 0) {
                result = addresses[0];
            }
            else {
                throw new UnknownHostException("Cannot find host : " + host);
            }
        }

        return result;
    }

    /**
     * Lookup with latch.
     *
     * @param host the host
     * @return the inet address
     */
    private InetAddress lookupWithLatch(String host) {
        CountDownLatch latch = new CountDownLatch(1);
        DnsLookupTask task = new DnsLookupTask(host, latch);
        ExecutorManager.getInstance().executeOnCallback(task);
        InetAddress result = null;

        try {
            // With a timeout of 0, await returns at once, so the system result is used only if it
            // is already done. A result that arrives after the wait ends is ignored.
            latch.await((long)this.timeoutSeconds, TimeUnit.SECONDS);
            result = task.getResult();
        }
        catch(InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return result;
    }
}
