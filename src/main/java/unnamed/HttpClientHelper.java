/*
 * Holds a shared Logger2 tagged "HandyHttpClient" and a settable userAgent that starts null.
 */
package unnamed;

public final class HttpClientHelper implements ClientModule {
    public static final Logger2 LOG = new Logger2("HandyHttpClient");
    public static String userAgent = null;
}
