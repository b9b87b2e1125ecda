/*
 * Declares request execution plus a cleanup hook for idle resources.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpExecutor {
	
	public HttpResponse execute(final HttpUriRequest request);
	public void cleanup();
	
}
