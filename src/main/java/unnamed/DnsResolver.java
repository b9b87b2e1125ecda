package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static helpers for host name resolution.
 * 
 */
public final class DnsResolver
{
    /**
     * Unsynchronised counters for sampling; under concurrent calls, increments may be lost.
     */
    static int successCount = 0;
    static int failureCount = 0;

    static AddressRecord[] resolve(String host, DnsOptions dnsOptions) throws UnknownHostException
    {
        long startTime = System.currentTimeMillis();
        try
        {
            AddressRecord[] addresses = resolveBoth(host, dnsOptions);
            if (addresses != null)
            {
                // Post-increment makes the 1st, 4th, 7th… success get logged, so about one in
                // three lookups. Failures are sampled the same way.
                if (successCount++ % 3 == 0)
                {
                    long elapsed = System.currentTimeMillis() - startTime;
                    NetworkStatsLogger.createNetworkLog(LogCode.Net_DNS_Lookup_Time.getCode())
                        .put(LogCode.Net_Param_PARAM1.getCodeValue(), elapsed)
                        .put(LogCode.Net_Param_PARAM2.getCodeValue(), host)
                        .put(LogCode.Net_Param_PARAM3.getCodeValue(), addresses.toString())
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
            throw e;
        }
    }

    /**
     * Runs the type 1 query first, with options. If that yields nothing and the result code is 4,
     * a type 28 query without options is the only fallback. Otherwise the type 28 records are
     * appended after the type 1 records.
     */
    private static AddressRecord[] resolveBoth(String host, DnsOptions opts) throws UnknownHostException
    {
        try
        {
            DnsQuery v4Query = new DnsQuery(host, 1);
            if (opts != null) {
                v4Query.setOptions(opts);
            }

            AddressRecord[] sendQuery = v4Query.execute();
            if (sendQuery == null)
            {
                // fall back to the type 28 query alone when the type 1 query ended with result code 4
                if (v4Query.getResultCode() == 4)
                {
                    AddressRecord[] sendQuery2;
                    DnsQuery v6Query = new DnsQuery(host, 28);
                    sendQuery2 = v6Query.execute();
                    if (sendQuery2 != null)
                    {
                        return sendQuery2;
                    }
                }
                // Reached whenever the type 1 query returns null and the fallback is not taken or
                // is also empty.
                throw new UnknownHostException("unknown host");
            }
            DnsQuery v6Query2 = new DnsQuery(host, 28);
            if (opts != null) {
                v6Query2.setOptions(opts);
            }
            // A null type 28 result is not an error; the type 1 records are returned alone.
            AddressRecord[] v6Result = v6Query2.execute();
            if (v6Result != null)
            {
                AddressRecord[] combined = new AddressRecord[sendQuery.length + v6Result.length];
                System.arraycopy(sendQuery, 0, combined, 0, sendQuery.length);
                System.arraycopy(v6Result, 0, combined, sendQuery.length, v6Result.length);
                sendQuery = combined;
            }
            return sendQuery;
        }
        catch (InvalidNameException e)
        {
            // Name errors are rethrown as UnknownHostException, so callers handle a single
            // exception type.
            throw new UnknownHostException("invalid name");
        }
        catch (UnknownHostException e)
        {
            throw e;
        }
    }

    /**
     * Any record that is not an Ipv6Record is cast to Ipv4Record; other subtypes would throw
     * ClassCastException.
     */
    static InetAddress toInetAddress(String host, AddressRecord address) throws UnknownHostException
    {
        return InetAddress.getByAddress(host, ((address instanceof Ipv6Record) ? ((Ipv6Record)address).getIpv6Address() : ((Ipv4Record)address).getIpv4Address()).getAddress());
    }
}
