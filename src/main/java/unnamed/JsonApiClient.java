/*
 * Sends a JSON body to a path and returns the response text, turning an error object in the reply
 * into ServerException. One JsonRequestBuilder is reused: each call sets its method, its headers
 * from settings and its body before building, so calls on one instance must not overlap.
 * setSettings must be called first.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiClient
{
  public static final Logger2 LOG = new Logger2("HandyHttpClient");
  protected ClientSettings settings;
  protected JsonRequestBuilder requestBuilder = new JsonRequestBuilder();
  protected SyncHttpExecutor executor = new SyncHttpExecutor();

  public final String postRequest(String path, String body)
  {
    this.requestBuilder.setMethod(HttpVerb.POST);
    return sendRequest(path, body);
  }

  public final void setSettings(ClientSettings settings)
  {
    this.settings = settings;
  }

  public String sendRequest(String path, String body)
  {
    HashMap headers = new HashMap();
    this.settings.fillHeaders(headers);
    this.requestBuilder.setHeaders(headers);
    this.requestBuilder.setBody(body);
    AppSettings.getInstance().note("DebugSettings.noteStatusNoti");
    new StatusNotification(path, this.settings.getUserAgent() + path);
    try
    {
      // No ResponseListener is passed, so no key, header or status hooks run; the body text goes
      // straight to executeJson.
      return executeJson((String)this.executor.execute(this.settings.getConnection(), this.requestBuilder.build(this.settings.getUserAgent() + path), new JsonResponseHandler(this), null));
    }
    catch (IOException e)
    {
      throw new NetworkException(e);
    }
    catch (ServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ClientException(e);
    }
  }

  String executeJson(String s)
  {
    JSONObject json;
    ErrorInfo errorInfo;
    try
    {
      json = new JSONObject(s);
      // isNull is also true when the key is absent, so a reply without an "error" key is returned
      // unchanged.
      if (json.isNull("error")) {
        return s;
      }
      json = json.getJSONObject("error");
      errorInfo = new ErrorInfo();
      errorInfo.code = json.getInt("errorCode");
      errorInfo.message = json.getString("errorMessage");
      // For example, {"error":{"errorCode":5,"errorMessage":"x"}} throws ServerException with
      // message x and code 5; a missing field raises JSONException, which is reported as
      // ClientException.
      throw new ServerException(errorInfo.message, errorInfo.code);
    }
    catch (JSONException e)
    {
      throw new ClientException(e);
    }
  }
}
