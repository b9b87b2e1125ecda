package unnamed;

/**
 * Connection settings of the image downloads' HTTP clients.
 */
public final class HttpSettings {

    public static final HttpSettings DEFAULT = new HttpSettings(15000, 30000);

    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public HttpSettings(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }
}
