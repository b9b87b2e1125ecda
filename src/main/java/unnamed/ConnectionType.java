/*
 * Describes one way of reaching the server: a protocol ("http" or "spdy"), host, port, priority
 * and a SecureType, plus a connectivity score that moves between -1 and 1. getConnectionTypes
 * builds the shared set of six types from LegyConfig on first use and caches it, and getIndex
 * finds a type's position in that set through equals. equals and hashCode compare host, port,
 * protocol, ssl and secureType only, so priority and the score never affect identity or lookup.
 */
package unnamed;

public class ConnectionType extends ServerEndpoint {
    /**
     * Built at most once by getConnectionTypes; volatile so the unlocked read sees a fully built
     * object.
     */
    private static volatile ConnectionTypes connectionTypes;
    /**
     * Placeholder with protocol "NONE", no host, port 0 and priority 0; it never equals one of the
     * six shared types, so its getIndex is -1.
     */
    public static final ConnectionType NONE = new ConnectionType("NONE", null, 0, SecureType.Enc);
    /**
     * Starts at 1; increaseScore and decreaseScore keep it between -1 and 1.
     */
    private int connectivityScore = 1;
    protected SecureType secureType;

    public static final ConnectionTypes getConnectionTypes() {
        // Double-checked locking: the outer test skips the lock once the set exists, and the inner
        // test stops two threads from both building it.
        if (connectionTypes == null) {
            synchronized (ConnectionType.class) {
                if (connectionTypes == null) {
                    // Checked before anything is assigned, so a failure leaves the field null and
                    // a later call tries again once LegyConfig is ready.
                    if (LegyConfig.getVersion() == null) {
                        throw new RuntimeException("LegySettings are not initialized.");
                    }
                    // Argument order fixes httpEnc, httpTls, then the two spdy Enc and two spdy
                    // Tls types; getIndex lists them in the same order to give positions 0 to 5,
                    // so both must change together. All six go through the four-argument
                    // constructor, so their priority is 0.
                    connectionTypes = new ConnectionTypes(new ConnectionType("http", LegyConfig.getVersion(), 80, SecureType.Enc), new ConnectionType("http", LegyConfig.getVersionName(), 443, SecureType.Tls), new ConnectionType("spdy", LegyConfig.getVersion(), LegyConfig.getConnectTimeout(), SecureType.Enc), new ConnectionType("spdy", LegyConfig.getVersion(), LegyConfig.getReadTimeout(), SecureType.Enc), new ConnectionType("spdy", LegyConfig.getVersionName(), LegyConfig.getMaxRetries(), SecureType.Tls), new ConnectionType("spdy", LegyConfig.getVersionName(), LegyConfig.getRetryInterval(), SecureType.Tls));
                }
            }
        }
        return connectionTypes;
    }

    private ConnectionType(String protocol, String host, int port, int priority, SecureType secureType) {
        // The ssl flag given to the superclass is true only for SecureType.Tls, so Raw and Enc
        // both count as non-ssl.
        super(protocol, secureType.isTls(), host, port, priority);
        this.secureType = secureType;
    }

    private ConnectionType(String protocol, String host, int port, SecureType secureType) {
        super(protocol, secureType.isTls(), host, port, 0);
        this.secureType = secureType;
    }

    /**
     * Factory for types outside the shared six, with an explicit priority.
     */
    public static final ConnectionType create(String protocol, String host, int port, int priority, SecureType secureType) {
        secureType.isTls();
        return new ConnectionType(protocol, host, port, priority, secureType);
    }

    public final boolean isHttp() {
        // Case-sensitive match; the emptiness check keeps a null protocol away from equals, so
        // null or empty gives false.
        return StringUtils.isNotEmpty(this.protocol) ? this.protocol.equals("http") : false;
    }

    public final boolean isSpdy() {
        // Constant-first equals, so a null protocol gives false without a separate check.
        return "spdy".equals(this.protocol);
    }

    public final SecureType getSecureType() {
        return this.secureType;
    }

    public final boolean isEncrypted() {
        return this.secureType == SecureType.Enc;
    }

    /**
     * Position of this type in the shared set, in the order getConnectionTypes builds it; -1 when
     * the type is not one of the six.
     */
    public final int getIndex() {
        ConnectionTypes types = getConnectionTypes();
        ConnectionType[] all = { types.httpEnc, types.httpTls, types.spdyEncPrimary, types.spdyEncSecondary, types.spdyTlsPrimary, types.spdyTlsSecondary };
        for (int i = 0; i < all.length; i++) {
            if (equals(all[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compact messages are not batched on any connection type here.
     */
    public final int getCompactCount() {
        return 0;
    }

    public final int getConnectivityScore() {
        return this.connectivityScore;
    }

    public final int increaseScore() {
        // Adding 2 to any score from -1 to 1 gives at least 1, so the cap always lands on 1: -1
        // becomes 1, 0 becomes 1.
        this.connectivityScore = Math.min(1, this.connectivityScore + 2);
        return this.connectivityScore;
    }

    public final int decreaseScore() {
        // Drops by one with a floor of -1: 1 becomes 0, 0 becomes -1, and -1 stays -1.
        this.connectivityScore = Math.max(-1, this.connectivityScore - 1);
        return this.connectivityScore;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Folds the fields equals compares with the factor 31 and the 1231/1237 codes
        // Boolean.hashCode uses; leaving out priority and connectivityScore keeps equal objects
        // hashing alike.
        int hashCode = (((((((this.host == null ? 0 : this.host.hashCode()) + 31) * 31 + this.port) * 31) + (this.protocol == null ? 0 : this.protocol.hashCode())) * 31) + (this.ssl ? 1231 : 1237)) * 31;
        if (this.secureType != null) {
            i = this.secureType.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a ConnectionType.
        if (getClass() != object.getClass()) {
            return false;
        }
        ConnectionType connectionType = (ConnectionType) object;
        if (this.host == null) {
            if (connectionType.host != null) {
                return false;
            }
        } else if (!this.host.equals(connectionType.host)) {
            return false;
        }
        if (this.port != connectionType.port) {
            return false;
        }
        if (this.protocol == null) {
            if (connectionType.protocol != null) {
                return false;
            }
        } else if (!this.protocol.equals(connectionType.protocol)) {
            return false;
        }
        if (this.ssl != connectionType.ssl) {
            return false;
        }
        // Compared by identity, which is enough for enum constants.
        return this.secureType != connectionType.secureType ? false : true;
    }

    @Override
    public String toString() {
        // Prints priority and score, which equals ignores, so two equal types can print
        // differently.
        return "LegyConnectionType [protocol:" + this.protocol + "] [host:" + this.host + "] [port:" + this.port + "] [ssl:" + this.ssl + "] [priority:" + this.priority + "][secureType:" + this.secureType + "][connectivityScore:" + this.connectivityScore + "]";
    }
}
