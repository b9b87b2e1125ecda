package unnamed;

/**
 * One server address read from the server list: protocol, host, port, whether it is secure, and its
 * priority.
 */
public class ServerEndpoint {
    protected final String protocol;
    protected final boolean ssl;
    protected final String host;
    protected final int port;
    protected final int priority;

    public ServerEndpoint(String protocol, boolean ssl, String host, int port, int priority) {
        this.protocol = protocol;
        this.ssl = ssl;
        this.host = host;
        this.port = port;
        this.priority = priority;
    }

    public final String getProtocol() {
        return protocol;
    }

    public final boolean isSecure() {
        return ssl;
    }

    public final String getHost() {
        return host;
    }

    public final int getPort() {
        return port;
    }

    public final int getPriority() {
        return priority;
    }
}
