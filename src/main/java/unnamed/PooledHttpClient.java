package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HTTP client for one image download with the given settings; release frees its connections.
 */
public final class PooledHttpClient extends DefaultHttpClient {

    private PooledHttpClient(HttpParams params) {
        super(params);
    }

    public static PooledHttpClient obtain(HttpSettings settings) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, settings.connectTimeoutMillis);
        HttpConnectionParams.setSoTimeout(params, settings.readTimeoutMillis);
        return new PooledHttpClient(params);
    }

    public void release() {
        getConnectionManager().shutdown();
    }
}
