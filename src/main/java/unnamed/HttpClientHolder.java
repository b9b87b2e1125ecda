/*
 * Lazily builds one shared Apache HttpClient on a thread-safe connection manager, counts how many
 * callers hold it and tears it down when idle. Callers must pair acquire and release around each
 * use so the count stays accurate. evictIdle either closes expired connections or, with no users
 * left, shuts the client down so the next acquire builds a fresh one. The lock guards client and
 * users, while lastUsed is volatile and read outside it.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpClientHolder {

	private static volatile BasicHttpParams sharedParams;
	
	protected final DownloadHostResolver sslConfig;
	protected final ReentrantLock lock = new ReentrantLock();
	protected DefaultHttpClient client;
	protected volatile long lastUsed;
	protected int users = 0;

	
	public HttpClientHolder(final DownloadHostResolver config) {
		this.sslConfig = config;
	}
	
	public HttpClientHolder() {
		this(null);
	}
	
	public final DefaultHttpClient acquire() {
		// Stamped before taking the lock, so evictIdle measures idleness from the latest acquire
		// attempt.
		this.lastUsed = System.currentTimeMillis();
		this.lock.lock();
		try {
			// Built only on first use or after evictIdle has cleared it.
			if(this.client == null) {
				BasicHttpParams params = HttpClientHolder.cloneDefaultParams();
				PlainSocketFactory plainFac = PlainSocketFactory.getSocketFactory();
				HttpsSocketFactory sslFac = HttpsSocketFactory.getInstance(this.sslConfig);
				SchemeRegistry reg = new SchemeRegistry();
		        // Plain connections use port 80 and TLS connections use port 443, with the socket
		        // factory taken from sslConfig.
		        reg.register(new Scheme("http", plainFac, 80));
		        reg.register(new Scheme("https", sslFac, 443));
		        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, reg);
				DefaultHttpClient c = new DefaultHttpClient(manager, params);
				c.addRequestInterceptor(DefaultRequestInterceptor.getInstance());
		        this.client = c;
			}
			// Each increment must be matched by one release.
			++this.users;
			return this.client;
		} finally {
			this.lock.unlock();
		}
	}
	
	public final void evictIdle() {
		long cur = System.currentTimeMillis();
		// The interval is checked without the lock; resetting lastUsed first keeps other callers
		// from repeating the eviction in the same minute.
		if(HttpClientHolder.EVICT_IDLE_INTERVAL < (cur - this.lastUsed)) {
			this.lastUsed = cur;
			this.lock.lock();
			try {
				if(this.client != null) {
					// A client still in use keeps its manager and only has expired connections
					// closed.
					if(0 < this.users) {
						this.client.getConnectionManager().closeExpiredConnections();
					} else {
						this.client.getConnectionManager().shutdown();
						// Clearing the field makes the next acquire rebuild the client and its
						// connection manager.
						this.client = null;
					}
				}
			} finally {
				this.lock.unlock();
			}
		}
	}
	
	public final void release(final DefaultHttpClient client) {
		this.lock.lock();
		// Counts down only when the passed client is the current instance, matched by identity.
		if(this.client == client) {
			--this.users;
		}
		this.lock.unlock();
	}

	private static BasicHttpParams cloneDefaultParams() {
		// The shared template is built once and then cloned, so each client gets its own params
		// object.
		if(HttpClientHolder.sharedParams == null) {
			HttpClientHolder.sharedParams = HttpClientHolder.createDefaultParams();
		}
		BasicHttpParams ret;
		try {
			ret = (BasicHttpParams) HttpClientHolder.sharedParams.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning fails, a freshly built params object with the same settings is used
			// instead.
			ret = HttpClientHolder.createDefaultParams();
		}
		return ret;
	}
	
	private static BasicHttpParams createDefaultParams() {
		BasicHttpParams params = new BasicHttpParams();
		// Stale checking is off, connect timeout 15 s, read timeout 40 s, 8192-byte socket buffer,
		// redirects not followed and at most 6 connections per route.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, HttpClientHolder.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, HttpClientHolder.SOCKET_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, HttpClientHolder.SOCKET_BUFFER_SIZE);
		HttpClientParams.setRedirecting(params, false);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(HttpClientHolder.MAX_CONNECTIONS_PER_ROUTE));
		return params;
	}
	
	private static final int CONNECTION_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 40 * 1000;
	private static final int SOCKET_BUFFER_SIZE = 8192;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 6;
	private static final int EVICT_IDLE_INTERVAL = 60 * 1000;
	
}
