/*
 * Reports a log message over HTTP: it builds a JSON object of app, device, locale and user
 * identifiers plus the message, posts it as a UTF-8 text/plain body, and returns whether the reply
 * carried a body. Each call creates its own connection manager and client with 15-second connect
 * and read timeouts. A finally block releases the response and shuts the manager down. Failures
 * while executing the request are only logged and give false.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorLogSender {
    private static LanLog log;
    private final int TIMEOUT_MS_CONNECTION = 15000;

    static {
        log = new LanLog("LAN-ErrorLogAPIImpl");
    }

    public static boolean sendFailLog(String url, String message) {

        log.debug("sendFailLog url : "+url);

        boolean result = false;
        // Connection timeout value
       BasicHttpParams params = new BasicHttpParams();
       // A new manager per call means no connections are reused between calls, which is why the
       // finally block can shut it down unconditionally.
       ClientConnectionManager manager = ConnectionManagerFactory.createConnectionManager(params);
       HttpClient client = new DefaultHttpClient(manager, params);

       HttpParams optionParams = client.getParams();
       HttpConnectionParams.setConnectionTimeout(optionParams, 15000);
       HttpConnectionParams.setSoTimeout(optionParams, 15000);

        HttpResponse response = null;
        // The request is built before the try, so anything thrown while building the JSON or the
        // HttpPost is not caught here and reaches the caller.
        HttpPost errorLogPost = createPostRequest(url, buildParams(message).toString());
        try {

            response = client.execute(errorLogPost);

            HttpEntity responseEntity = response.getEntity();

            // Success means only that the response had an entity; the HTTP status code is not
            // examined.
            if(responseEntity != null) {
                // EntityUtils.toString reads the whole body, so it is logged in full before result
                // is set.
                log.debug("sendFailLog response:"+ EntityUtils.toString(responseEntity));
                result = true;
            }else{
                log.debug("sendFailLog response null");
            }

        } catch (UnknownHostException e) {
            log.debug("ErrorLogAPIImpl UnknownHostException", e);
        } catch (ClientProtocolException e) {
            log.debug("ErrorLogAPIImpl ClientProtocolException", e);

        } catch (IOException e) {
            log.debug("ErrorLogAPIImpl IOException", e);

        } catch (Exception e) {
            log.debug("ErrorLogAPIImpl Exception", e);

        }finally{
            // Runs on success and on every caught failure; response stays null when execute threw.
            if (response != null) {
                NetClient.consumeEntity(response.getEntity());
            }
            manager.shutdown();
        }

        return result;
        
    }
    

  private static HttpPost createPostRequest(String url, String param)
  {
    HttpPost postRequest = new HttpPost(url);

    postRequest.setHeader("Content-Type", "text/plain");
    postRequest.setHeader("Accept-Charset", "UTF-8");
    try
    {
      // If the encoding were rejected, the empty catch would leave the request with no body.
      postRequest.setEntity(new ByteArrayEntity(param.getBytes("UTF8")));
    }
    catch (UnsupportedEncodingException ignored)
    {
    }

    return postRequest;
  }

  /**
   * The key "log" carries the caller's message; the other keys are filled from configuration and
   * device info.
   */
  private static JSONObject buildParams(String content)
  {
    JSONObject params = new JSONObject();
    try
    {
      params.put("appId", LineConfig.getAppId());
      params.put("moduleVersion", DeviceInfo.getModuleVersion());
      // VersionUtil.truncateVersion is given 3 for the app version here and 2 for the platform
      // version below.
      params.put("appVersion", VersionUtil.truncateVersion(DeviceInfo.getAppVersion(), 3));
      params.put("platform", "android");
      params.put("platformVersion", VersionUtil.truncateVersion(DeviceInfo.getPlatformVersion(), 2));
      params.put("device", DeviceInfo.getDeviceModel());
      params.put("market", LineConfig.getMarketCode());
      params.put("language", LineConfig.getLanguage());
      params.put("country", LineConfig.getCountry());
      params.put("userHash", ServerUrls.getUserHash());
      params.put("log", content);
    }
    catch (JSONException e)
    {
      log.error("makeErrorLogJSonParam", e);
    }
    log.debug("makeErrorLogJSonParam : " + params.toString());

    return params;
  }



}
