/*
 * Template for synchronous HTTP calls whose body text a pluggable Parser turns into an object.
 * execute gets the URL and request from the subclass hooks buildUrl and newRequestBuilder, runs
 * them on a SyncHttpExecutor with this client as ResponseListener, and then feeds the body to the
 * parser. setParser and setSettings must be called before execute.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;

public abstract class BaseHttpClient
  implements ResponseListener
{
  protected static final Logger2 LOG = new Logger2("HandyHttpClient");
  protected String baseUrl;
  protected Parser parser;
  protected ClientSettings settings;
  private SyncHttpExecutor executor = new SyncHttpExecutor();

  public final void setParser(Parser parser)
  {
    this.parser = parser;
  }

  public final void setBaseUrl(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }

  public final Object execute(RequestInput input)
  {
    Object result;
    // Fails before any network work if no parser has been set.
    if (this.parser == null){
      throw new IllegalStateException("Parser must not be null. Consult setParser(jp.quatenex.line.android.common.lib.api.helper.Parser) first and try again.");
    }
    else {
      System.currentTimeMillis();
      // The order matters: setInput before parse, parse before getResult, all on the one shared
      // parser instance.
      parser.setInput(performRequest(input));
      System.currentTimeMillis();
      parser.parse();
      result = parser.getResult();}
    
    return result;
  }

  /**
   * Receives the request path before the headers and status hooks run; by default it does nothing.
   */
  protected void storeResponseMeta(String key, HttpResponse response)
  {
  }

  /**
   * A NotModifiedException thrown here is handed back to execute instead of a body.
   */
  protected void checkStatus(HttpResponse response)
  {
  }

  protected void inspectHeaders(HttpResponse response)
  {
  }

  @Override
  public final void onResponseKey(String key, HttpResponse response)
  {
    storeResponseMeta(key, response);
  }

  @Override
  public final void onResponseStatus(HttpResponse response)
  {
    checkStatus(response);
  }

  @Override
  public final void onResponseHeaders(HttpResponse response)
  {
    inspectHeaders(response);
  }

  private String performRequest(RequestInput input)
  {
    RequestBuilder builder = newRequestBuilder();
    String url = buildUrl(input);
      try {
        // IOException becomes NetworkException, NotModifiedException and ServerException pass
        // through unchanged, and anything else becomes ClientException.
        return (String)this.executor.execute(this.settings.getConnection(), builder.build(url), new ResponseBodyHandler(this), this);
      }
      catch (IOException e)
      {
        throw new NetworkException(e);
      }
      catch (NotModifiedException e)
      {
        throw e;
      }
      catch (ServerException e)
      {
        throw e;
      } catch (Exception e){
    	  throw new ClientException(e);
      }
  }

  public final void setSettings(ClientSettings settings)
  {
    this.settings = settings;
  }

  public abstract RequestBuilder newRequestBuilder();

  public abstract String buildUrl(RequestInput input);
}
