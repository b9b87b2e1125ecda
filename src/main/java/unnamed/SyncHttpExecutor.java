/*
 * Runs a request through the shared RequestManager and blocks the caller until the response
 * callback has finished. The Apache request is unpacked into a URL, a method, a header map and
 * body bytes, then sent with a SyncResponseCallback that counts down a one-shot latch. Afterwards
 * the callback's error is rethrown, or else its result is returned.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

public final class SyncHttpExecutor
{
  static byte[] EMPTY_BYTES = new byte[0];
  private RequestManager asyncClient;

  private SyncHttpExecutor(RequestManager asyncClient)
  {
    this.asyncClient = asyncClient;
  }

  public SyncHttpExecutor()
  {
    this(RequestManager.getInstance());
  }

  // Sends the request asynchronously and blocks until the callback has finished.
  public final Object execute(LegyEndpoint endpoint, HttpUriRequest request, ResponseHandler handler, ResponseListener listener) throws Exception {
    URL url = request.getURI().toURL();
    String method = request.getMethod();
    Map headers = new HashMap();
    // Headers that share a name collapse to the last value, since the map keeps one value per
    // name.
    for (Header header : request.getAllHeaders())
      headers.put(header.getName(), header.getValue());

    byte[] body = EMPTY_BYTES;
    // Only entity-enclosing requests such as POST and PUT carry a body; all others send zero
    // bytes.
    if ((request instanceof HttpEntityEnclosingRequest))
    {
      InputStream content = ((HttpEntityEnclosingRequest)request).getEntity().getContent();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      copy(content, output);
      body = output.toByteArray();
    }
    CountDownLatch latch = new CountDownLatch(1);
    RequestFlags flags = new RequestFlags();
    SyncResponseCallback callback = new SyncResponseCallback(handler, listener, latch);

    this.asyncClient.sendBytes(endpoint, ProxyType.USER_INPUT, url, method, headers, body, flags, callback);
    // Waits with no timeout until the callback counts the latch down.
    latch.await();
    // An error wins over any result; for example, NotModifiedException from a 304 surfaces here.
    if(callback.getError() != null)
    	throw callback.getError();

    return callback.getResult();

  }

  private static long copy(InputStream input, OutputStream output)
    throws IOException
  {
    // Copies in 4096-byte chunks until read returns -1, returning the total number of bytes.
    byte[] buffer = new byte[4096];
    long l = 0L;

    while (true){
      int i = input.read(buffer);
      if (-1 == i)
        return l;
      output.write(buffer, 0, i);
      l += i;
    }
  }
}
