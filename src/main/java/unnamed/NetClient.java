/*
 * Wraps an Apache DefaultHttpClient for GET requests, with per-instance parameters cloned from
 * cached defaults and a connection pool held in a static field that every instance shares. The
 * first constructor to find the pool empty creates it, and close shuts it down and empties the
 * field, so an instance should be closed only after every other instance sharing the pool has
 * finished. executeGet appends query pairs to the URL, runs the request and passes the response
 * through GzipResponseHelper.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP クライアント<br>
 */
public class NetClient implements Closeable {
    private static final LanLog log = new LanLog(NetClient.class.getSimpleName());

    public static final NameValuePair emptyPair = null;

    /**
     * 他のクライアントと共通のコネクションプール<br>
     * close() で破棄され、次のインスタンス作成時に再作成される。
     */
    public static volatile ClientConnectionManager connectionManager = null;

    /**
     * Accepts null, so it can be called in cleanup even when a request failed before returning a
     * response.
     */
    public static void consumeResponse(final HttpResponse response) {
        if (response != null) {
            consumeEntity(response.getEntity());
        }
    }

    /**
     * コネクションを再利用可能にするためにレスポンスのバッファを読み込む。
     */
    public static void consumeEntity(final HttpEntity entity) {
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (Exception e) {
                // Drain failures are logged at verbose level and swallowed, so cleanup never
                // throws from here.
                log.verbose(e);
            }
        }
    }

    //========================================================================
    // Fields
    //========================================================================

    protected final DefaultHttpClient client;

    /**
     * Set to true by the only constructor that assigns it, so executeGet always wraps the
     * response.
     */
    protected final boolean wrapResponses;

    //========================================================================
    // Methods
    //========================================================================

    public NetClient() {
        // A null agent keeps the default user agent, since createParams sets it only for a
        // non-empty string.
        this((String) null);
    }

    /**
     * @param appName User-Agent
     */
    public NetClient(final String appName) {
        this(appName, (byte) 0);
    }

    /**
     * @param agent User-Agent
     */
    private NetClient(final String agent, final byte assist) {
        final BasicHttpParams params = createParams(agent);

        if (connectionManager == null) {
            connectionManager = ConnectionManagerFactory.createConnectionManager(defaultParams());
        }
        // The pool is built from the shared defaults, while the client gets this instance's
        // params, including any user agent.
        client = new DefaultHttpClient(connectionManager, params);

        wrapResponses = true;

        client.addRequestInterceptor(RequestInterceptors.createInterceptor());

        // アイドルコネクションを 10 秒間保持する
        client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
            public final long getKeepAliveDuration(final HttpResponse response,
                    final HttpContext httpContext) {
                // Returned for every response, so any keep-alive hint from the server is ignored.
                return 10000; // msec
            }
        });

        // 常にコネクションを再利用する
        client.setReuseStrategy(new ConnectionReuseStrategy() {
            public final boolean keepAlive(final HttpResponse response,
                    final HttpContext context) {
                // Replaces the default strategy, which decides from the response's protocol
                // version and Connection headers.
                return true;
            }
        });
    }

    //========================================================================
    // Internal Methods
    //========================================================================

    private static volatile BasicHttpParams cachedParams;

    /**
     * Clones a lazily cached default set so per-instance user-agent changes never reach the cache;
     * if caching, cloning or setting the agent throws, it logs and returns fresh defaults without
     * the user agent.
     */
    private static BasicHttpParams createParams(final String agent) {
        BasicHttpParams params;

        try {
            // 既定のパラメータをキャッシュして複製する
            if (cachedParams == null) {
                cachedParams = defaultParams();
            }
            params = (BasicHttpParams) cachedParams.clone();

            if (StringUtils.isNotEmpty(agent)) {
                HttpProtocolParams.setUserAgent(params, agent);
            }
        } catch (Exception e) {
            log.verbose(e);

            params = defaultParams();
        }
        return params;
    }

    private static BasicHttpParams defaultParams() {
        final BasicHttpParams b = new BasicHttpParams();

        // Stale checking is off, so a pooled connection is not probed before each request.
        HttpConnectionParams.setStaleCheckingEnabled(b, false);

        HttpConnectionParams.setConnectionTimeout(b, LineConfig.getConnectionTimeout());
        // タイムアウトはソケットを作るまでのタイムアウトと、作ってからデータが来なくなった時のタイムアウト
        HttpConnectionParams.setSoTimeout(b, 20000);
        HttpConnectionParams.setSocketBufferSize(b, 8192);

        HttpClientParams.setRedirecting(b, true);

        return b;
    }

    //========================================================================
    // Public Methods
    //========================================================================

    @Override
    public final void close() {
        // Shutting down the shared pool closes its connections for every instance built on it.
        client.getConnectionManager().shutdown();

        connectionManager = null;
    }

    /**
     * pairs must be non-null, and each element is cast to NameValuePair; values are URL-encoded by
     * UrlEncoder while names are appended as given. Example: for "list" and pairs a=1, b=2, the
     * first pair gets '?' and the next '&', giving list?a=1&b=2 once encoded; a URL that already
     * has '?' after its first character starts with '&' instead.
     */
    public final HttpResponse executeGet(String url, final List pairs) throws IOException {
        if (!pairs.isEmpty()) {
            boolean hasQuery = url.indexOf('?') > 0;
            // The capacity reserves about 30 characters per pair to limit buffer growth.
            final StringBuilder b = new StringBuilder(url.length()
                    + pairs.size() * 30);
            b.append(url);
            for (int i = 0, l = pairs.size(); i < l; i++) {
                final NameValuePair param = (NameValuePair) pairs.get(i);
                if (!hasQuery) {
                    b.append('?');
                    hasQuery = true;
                } else {
                    b.append('&');
                }
                b.append(param.getName()).append('=').append(
                        UrlEncoder.encode(param.getValue()));
            }
            url = b.toString();
        }

        final HttpUriRequest get = new HttpGet(url);

        if (LineConfig.isDebug()) {
            // The full URL, query values included, is logged only when LineConfig reports debug
            // mode.
            log.verbose(get.getURI());
        }

        final HttpResponse response = client.execute(get);
        return wrapResponses ? GzipResponseHelper.wrapGzipEntity(response)
                : response;
    }

    public final HttpParams getParams() {
        return client.getParams();
    }
}
