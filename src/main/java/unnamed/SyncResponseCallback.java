/*
 * Turns a response from the asynchronous client into an Apache HttpResponse, runs the listener
 * hooks and the ResponseHandler on it, and stores either a result or an error for the thread
 * waiting on the latch. Headers are copied first so the hooks can see them, and the body is
 * attached only after the status hook passes. The latch is released on the not-modified path or
 * once the handler has run.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.EnglishReasonPhraseCatalog;
import org.apache.http.message.BasicHttpResponse;

public final class SyncResponseCallback
  implements LegyResponseHandler
{
  static byte[] EMPTY_BYTES = new byte[0];
  private Object result;
  private Exception error;
  private ResponseHandler handler;
  private ResponseListener listener;
  private CountDownLatch latch;

  public SyncResponseCallback(ResponseHandler handler, ResponseListener listener, CountDownLatch latch)
  {
    this.handler = handler;
    this.listener = listener;
    this.latch = latch;
  }

  @Override
  public final void onResponse(final Request request, final Response response)
  {
    // The status line is read from the response code on demand. The protocol version is null and
    // the reason phrase comes from the English catalogue; for example, 404 gives "Not Found".
    StatusLine statusLine =  new StatusLine()
    {
      @Override
      public final int getStatusCode()
      {
        return response.getResponseCode();
      }

      @Override
      public final ProtocolVersion getProtocolVersion()
      {
        return null;
      }

      @Override
      public final String getReasonPhrase()
      {
        return EnglishReasonPhraseCatalog.INSTANCE.getReason(response.getResponseCode(), null);
      }
    };

    HttpResponse httpResponse = new BasicHttpResponse(statusLine);
    Map<String, String> headerFields = response.getHeaderFields();

    // The header map holds one value per name, so each name gets at most one header.
    if (headerFields != null){
      for (Map.Entry<String, String> entry : headerFields.entrySet())
        httpResponse.addHeader(entry.getKey(), entry.getValue());
    }
      // With no listener, as from JsonApiClient, the body is handled with no key, header or status
      // hooks.
      if (this.listener != null)
      {
        // Keyed by the request path, which ConditionalHttpClient uses to file the ETag.
        this.listener.onResponseKey(request.getPath(), httpResponse);
        this.listener.onResponseHeaders(httpResponse);
        try
        {
          this.listener.onResponseStatus(httpResponse);
        }
        catch (NotModifiedException e)
        {
          // A 304 stops here: no body is read, and the waiting caller receives
          // NotModifiedException.
          this.result = null;
          this.error = e;
          this.latch.countDown();
          return;
        }
      }

    byte[] bytes = response.getBodyBytes();
    // A missing body is treated as empty, so the handler always gets an entity.
    if (bytes == null) {
      bytes = EMPTY_BYTES;
    }
    httpResponse.setEntity(new ByteArrayEntity(bytes));
    try
    {
     this.result = this.handler.handleResponse(httpResponse);
    }
    catch (Exception e)
    {
      this.result = null;
      this.error = e;
      // A cause of type LegyException is reported as IOException, which BaseHttpClient and
      // JsonApiClient turn into NetworkException.
      if ((response.getCause() instanceof LegyException))
        this.error = new IOException((response.getCause()).getMessage());
      // A ServerException with error code 503 on a status-200 reply becomes
      // ServiceUnavailableException; this check runs second, so it overrides the IOException case.
      if (((e instanceof ServerException)) && (httpResponse.getStatusLine().getStatusCode() == 200) && (((ServerException)e).errorCode == 503))
        this.error = new ServiceUnavailableException(e.getMessage());

    } finally {
    	// Released even when the handler fails, so the waiting thread resumes after every handler
    	// run.
    	this.latch.countDown();
    }
  }

  /**
   * Null after any failure, and read only once the latch has opened.
   */
  public final Object getResult()
  {
    return this.result;
  }

  public final Exception getError()
  {
    return this.error;
  }
}
