/*
 * Resolves a host name with dnsjava into A records and, where present, AAAA records, optionally
 * through a supplied Resolver, and turns a record into an InetAddress. resolve wraps resolveBoth:
 * it times the lookup and sends a network stats log for a sample of successes and failures before
 * returning or rethrowing. A malformed name also reaches the caller as UnknownHostException.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Static helpers for host name resolution.
 * 
 */
public final class DnsResolver
{
    /**
     * Counters shared by every caller; resolve uses them to log only every third success or
     * failure.
     */
    static int successCount = 0;
    static int failureCount = 0;

    static Record[] resolve(String host, Resolver dnsOptions) throws UnknownHostException
    {
        long startTime = System.currentTimeMillis();
        try
        {
            Record[] addresses = resolveBoth(host, dnsOptions);
            if (addresses != null)
            {
                // The post-increment tests the old count, so calls 1, 4, 7 and so on are logged,
                // because the values 0, 3 and 6 pass the modulo check.
                if (successCount++ % 3 == 0)
                {
                    long elapsed = System.currentTimeMillis() - startTime;
                    NetworkStatsLogger.createNetworkLog(LogCode.Net_DNS_Lookup_Time.getCode())
                        .put(LogCode.Net_Param_PARAM1.getCodeValue(), elapsed)
                        .put(LogCode.Net_Param_PARAM2.getCodeValue(), host)
                        .put(LogCode.Net_Param_PARAM3.getCodeValue(), Arrays.toString(addresses))
                        .put(LogCode.Net_Param_PARAM4.getCodeValue(), "alt")
                        .send();
                }
            }
            return addresses;
        }
        catch (UnknownHostException e)
        {
            if (failureCount++ % 3 == 0)
            {
                long elapsed = System.currentTimeMillis() - startTime;
                NetworkStatsLogger.createNetworkLog(LogCode.Net_DNS_Lookup_Fail.getCode())
                    .put(LogCode.Net_Param_PARAM1.getCodeValue(), elapsed)
                    .put(LogCode.Net_Param_PARAM2.getCodeValue(), host)
                    .put(LogCode.Net_Param_Exception.getCodeValue(), e)
                    .put(LogCode.Net_Param_PARAM4.getCodeValue(), "alt")
                    .send();
            }
            // Rethrown after logging, so callers still see the failure.
            throw e;
        }
    }

    private static Record[] resolveBoth(String host, Resolver opts) throws UnknownHostException
    {
        try
        {
            Lookup v4Query = new Lookup(host, Type.A);
            if (opts != null) {
                v4Query.setResolver(opts);
            }

            // run() gives null when the A query yields no records, and getResult() then tells why.
            Record[] sendQuery = v4Query.run();
            if (sendQuery == null)
            {
                // fall back to the type 28 query alone when the type 1 query ended with result code 4
                if (v4Query.getResult() == Lookup.TYPE_NOT_FOUND)
                {
                    Record[] sendQuery2;
                    Lookup v6Query = new Lookup(host, Type.AAAA);
                    sendQuery2 = v6Query.run();
                    if (sendQuery2 != null)
                    {
                        return sendQuery2;
                    }
                }
                // Any other A failure, or an AAAA fallback with no records, ends here as
                // UnknownHostException.
                throw new UnknownHostException("unknown host");
            }
            Lookup v6Query2 = new Lookup(host, Type.AAAA);
            if (opts != null) {
                v6Query2.setResolver(opts);
            }
            Record[] v6Result = v6Query2.run();
            if (v6Result != null)
            {
                // A records come first and AAAA records after them. With two A and one AAAA the
                // result holds IPv4 at indexes 0 and 1 and IPv6 at index 2. A null AAAA answer
                // leaves just the A records.
                Record[] combined = new Record[sendQuery.length + v6Result.length];
                System.arraycopy(sendQuery, 0, combined, 0, sendQuery.length);
                System.arraycopy(v6Result, 0, combined, sendQuery.length, v6Result.length);
                sendQuery = combined;
            }
            return sendQuery;
        }
        catch (TextParseException e)
        {
            // The Lookup constructor throws TextParseException for a name it cannot parse, and
            // that is mapped to the same exception type as a failed lookup.
            throw new UnknownHostException("invalid name");
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
    }

    /**
     * Any record that is not an AAAARecord is cast to ARecord; other subtypes would throw
     * ClassCastException.
     */
    static InetAddress toInetAddress(String host, Record address) throws UnknownHostException
    {
        // getByAddress only wraps the 4 or 16 raw bytes under the given host name; no further
        // lookup happens.
        return InetAddress.getByAddress(host, ((address instanceof AAAARecord) ? ((AAAARecord)address).getAddress() : ((ARecord)address).getAddress()).getAddress());
    }
}
