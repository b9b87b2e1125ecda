/*
 * Keeps per-host DNS entries in concurrent maps. Its static helpers recognise dotted IPv4
 * literals, parse them to bytes and store a time-stamped DnsEntry for a host. The constructor
 * takes its CdnSelector from AppConfig.
 */
package unnamed;

import java.net.InetAddress;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DnsCache
{
    Map cache;
    private Map pending;
    private AtomicBoolean resolving;
    private AtomicBoolean refreshing;
    CdnSelector config;
    static Pattern ipv4Pattern;
    static int lookupHits = 0;
    static int lookupMisses = 0;

    public DnsCache()
    {
        this.cache = new ConcurrentHashMap();
        this.pending = new ConcurrentHashMap();
        this.resolving = new AtomicBoolean(false);
        this.refreshing = new AtomicBoolean(false);
        this.config = AppConfig.getCdnSelector();
    }

    static
    {
        String ipv4Regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        DnsCache.ipv4Pattern = Pattern.compile(ipv4Regex);
    }

    public static boolean isIpv4Address(String candidate)
    {
        Matcher m = ipv4Pattern.matcher(candidate);
        return m.matches();
    }

    public static byte[] parseIpv4(String candidate)
    {
        byte[] bytes = new byte[4];
        StringTokenizer st = new StringTokenizer(candidate, ".");
        // With any count other than four tokens, the array is returned unfilled. A non-numeric
        // token makes Integer.parseInt throw NumberFormatException.
        if (st.countTokens() == 4) {
            int i = 0;
            while (st.hasMoreTokens()) {
                // The cast keeps the low eight bits, so "200" is stored as -56.
                bytes[i] = (byte)Integer.parseInt(st.nextToken());
                ++i;
            }
        }
        return bytes;
    }

    public static void putAddress(Map target, String host, InetAddress addresses)
    {
        Class class1 = DnsCache.class;
        // The class-wide lock makes the remove and put one step against every other putAddress
        // call, whichever map that call writes.
        synchronized (class1)
        {
            DnsEntry data = new DnsEntry(addresses, System.currentTimeMillis());
            target.remove(host);
            target.put(host, data);
        }
    }
}
