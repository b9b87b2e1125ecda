/*
 * Closes an input stream and then consumes its HTTP response when run, with failures suppressed by
 * the quiet helpers.
 */
package unnamed;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public final class ResponseCloser implements Runnable {
	
	private InputStream stream;
	private HttpResponse response;
	
	public ResponseCloser(final InputStream stream, final HttpResponse response) {
		this.stream = stream;
		this.response = response;
	}

	@Override
	public final void run() {
		StreamUtils2.closeQuietly(this.stream);
		// Fields are cleared so the closer holds no references after running.
		this.stream = null;
		HttpUtils.consumeQuietly(this.response);
		this.response = null;
	}

}
