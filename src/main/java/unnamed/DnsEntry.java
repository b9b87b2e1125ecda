package unnamed;

import java.net.InetAddress;

/**
 * The Class DnsEntry.
 */
public final class DnsEntry {

    /** The address. */
    public InetAddress address;

    /** The stale. */
    public boolean stale = false;

    /** The timestamp. */
    public long timestamp;

    /**
     * Instantiates a new dns entry.
     *
     * @param address the address
     * @param timestamp the timestamp
     */
    public DnsEntry(InetAddress address, long timestamp) {
        // The stale flag starts as false. The timestamp is stored exactly as given, with no unit
        // enforced.
        this.address = address;
        this.timestamp = timestamp;
    }
}
