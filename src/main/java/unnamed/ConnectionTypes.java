/*
 * Holds the six shared connection types built by ConnectionType.getConnectionTypes: two http types
 * and four spdy types, with two lists grouping the spdy ones by SecureType. The http types are in
 * neither list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionTypes {
    public final ConnectionType httpEnc;
    public final ConnectionType httpTls;
    public final List<ConnectionType> encryptedTypes;
    public final ConnectionType spdyEncPrimary;
    public final ConnectionType spdyEncSecondary;
    public final ConnectionType spdyTlsPrimary;
    public final ConnectionType spdyTlsSecondary;
    public final List<ConnectionType> tlsTypes;

    ConnectionTypes(ConnectionType httpEnc, ConnectionType httpTls, ConnectionType spdyEncPrimary, ConnectionType spdyEncSecondary, ConnectionType spdyTlsPrimary, ConnectionType spdyTlsSecondary) {
        this.httpEnc = httpEnc;
        this.httpTls = httpTls;
        this.spdyEncPrimary = spdyEncPrimary;
        this.spdyEncSecondary = spdyEncSecondary;
        // Primary is added before secondary, so index 0 of each list is the primary entry.
        this.encryptedTypes = new ArrayList();
        this.encryptedTypes.add(this.spdyEncPrimary);
        this.encryptedTypes.add(this.spdyEncSecondary);
        this.spdyTlsPrimary = spdyTlsPrimary;
        this.spdyTlsSecondary = spdyTlsSecondary;
        this.tlsTypes = new ArrayList();
        this.tlsTypes.add(this.spdyTlsPrimary);
        this.tlsTypes.add(this.spdyTlsSecondary);
    }
}
