/*
 * Runs HTTP requests on a client borrowed from an HttpClientHolder and returns it after every
 * call, whether the call succeeds or throws. After a connect or socket timeout it also asks the
 * holder to evict idle connections. Checked IOExceptions are rethrown unchanged without being
 * declared, so callers of execute see them as unchecked.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DefaultHttpExecutor implements HttpExecutor {

	protected HttpClientHolder clientHolder;
	
	public DefaultHttpExecutor() {
		this(null);
	}
	
	public DefaultHttpExecutor(final DownloadHostResolver sslConfig) {
		this.clientHolder = new HttpClientHolder(sslConfig);
	}

	@Override
	public final void cleanup() {
		// Eviction only takes effect once the holder's 60 s idle interval has passed.
		this.clientHolder.evictIdle();
	}

	@Override
	public final HttpResponse execute(final HttpUriRequest request) {
		DefaultHttpClient client = null;
		boolean timedOut = false;
		try {
			client = this.clientHolder.acquire();
			return client.execute(request);
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			throw DefaultHttpExecutor.sneakyThrow(e);
		} catch (SocketTimeoutException e) {
			timedOut = true;
			throw DefaultHttpExecutor.sneakyThrow(e);
		} catch (IOException e) {
			throw DefaultHttpExecutor.sneakyThrow(e);
		} finally {
			// Runs even when acquire throws, so client may still be null here.
			this.clientHolder.release(client);
			if(timedOut) {
				// The holder's own 60 s idle check still decides whether anything is closed.
				this.clientHolder.evictIdle();
			}
		}
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original exception escapes as-is; callers put
		// throw before the call only so the compiler treats the branch as ended.
		throw (T) thrown;
	}
	
}
