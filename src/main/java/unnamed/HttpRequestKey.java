package unnamed;

/**
 * The cached connection for a non-http (spdy) connection type, used for normal requests. It sends
 * over the same HTTP pipeline as HttpTransport.
 */
public final class HttpRequestKey extends HttpTransport {

    public HttpRequestKey(ConnectionType connectionType) {
        super(connectionType, ProxyType.NORMAL);
    }
}
