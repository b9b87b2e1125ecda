/*
 * Answers connectivity questions through ConnectivityManager, decides between http and https for
 * request URLs, and reads HTTP response bodies. Both connectivity checks ask for the active
 * network first and fall back to isAnyNetworkConnected when none is reported. toHttps uses
 * isMobileNetwork and AppConfig to decide when to upgrade a URL. getResponseStream and
 * readStreamToString pass IOException through undeclared via sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import jp.quatenex.line.android.common.AppContextProvider;

public final class NetworkUtils
{
    
    public final static boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        // Uses the looser connected-or-connecting state, so a network that is still coming up
        // already counts as available.
        return (info != null) ? info.isConnectedOrConnecting() : isAnyNetworkConnected(cm, true);
    }
    
    public final static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false; // 戻り値
        if (connectivityManager != null)
        {
            try
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Unlike isNetworkAvailable, this requires a fully connected state and uses the
                // Context supplied by the caller.
                connected = (networkInfo != null) ? networkInfo.isConnected() : isAnyNetworkConnected(connectivityManager, false);
            }
            catch (Exception e)
            {
                // 例外が発生した場合は connected が false のまま return する。
            }
        }
        return connected;
    }
    
    private static boolean isAnyNetworkConnected(final ConnectivityManager cm, final boolean isConnectedOrConnecting)
    {
        // Stops at the first connected type; Build.VERSION.SDK is parsed from a string, and type 6
        // is queried only on API level 8 or later.
        return isNetworkInfoConnected(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), isConnectedOrConnecting) //
            || isNetworkInfoConnected(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), isConnectedOrConnecting) //
            || (Integer.parseInt(Build.VERSION.SDK) >= 8 && isNetworkInfoConnected(cm.getNetworkInfo(6), isConnectedOrConnecting)) // 6: ConnectivityManager.TYPE_WIMAX
            || isNetworkInfoConnected(cm.getActiveNetworkInfo(), isConnectedOrConnecting);
    }
    
    private static boolean isNetworkInfoConnected(final NetworkInfo info, final boolean isConnectedOrConnecting)
    {
        return (info != null) ? (isConnectedOrConnecting ? info.isConnectedOrConnecting() : info.isConnected()) : false;
    }
    
    private static boolean isMobileNetwork()
    {
        ConnectivityManager connManager = (ConnectivityManager)AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null)
            {
                // Type 6 counts as mobile along with TYPE_MOBILE; a missing manager or no active
                // network yields false, and toHttps then treats the link as non-mobile.
                return (info.getType() == ConnectivityManager.TYPE_MOBILE) || (info.getType() == 6) /* 6: ConnectivityManager.TYPE_WIMAX */;
            }
        }
        return false;
    }
    
    public static final String toHttps(final String baseUrl)
    {
        String url = baseUrl;
        final String appHost = AppConfig.getInstance().getApiHost();
        // A URL with a scheme matches the API host when it contains "://" plus the host, while a
        // URL without a scheme must start with the host itself.
        if (url.startsWith("http") ? url.contains("://" + appHost) : url.startsWith(appHost))
        {
            // アプリ共通 API サーバの URL
            if ((!isMobileNetwork() || AppConfig.getInstance().settings.forceHttps) && url.startsWith("http://"))
            {
                url = url.replace("http://", "https://");
            }
        }
        else
        {
            // Other hosts are upgraded only off mobile networks and ignore forceHttps, so on
            // mobile with forceHttps set, an http API-host URL becomes https while an http URL of
            // another host keeps its scheme.
            if (!isMobileNetwork() && url.startsWith("http://"))
            {
                url = url.replace("http://", "https://");
            }
        }
        return url;
    }
    
    public static String readStreamToString(final InputStream is)
    {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        final StringBuilder sb = new StringBuilder(128);
        try
        {
            // Every line, the last one included, gets a '\n', so CRLF input comes back with '\n'
            // endings and non-empty text always ends in a newline; bytes are decoded with the
            // platform default charset.
            for (String line; (line = reader.readLine()) != null;)
            {
                sb.append(line).append('\n');
            }
        }
        catch (IOException e)
        {
            // On a read error the IOException is passed on to the caller undeclared, like
            // getResponseStream.
            e.printStackTrace();
            throw NetworkUtils.<RuntimeException>sneakyThrow(e);
        }
        return sb.toString();
    }
    
    public static InputStream getResponseStream(final HttpResponse response)
    {
        try
        {
            final Header encHeader = response.getFirstHeader("Content-Encoding");
            final HttpEntity httpEntity = response.getEntity();
            // The gzip match ignores case; GZIPInputStream reads the gzip header in its
            // constructor, so a malformed body can already fail here with an IOException.
            return (encHeader != null && encHeader.getValue().equalsIgnoreCase("gzip")) ? new GZIPInputStream(httpEntity.getContent()) : httpEntity.getContent();
        }
        catch (IOException e)
        {
            // IOException は宣言せずにそのまま呼び出し元へ投げる
            throw NetworkUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * The unchecked cast to T, inferred as RuntimeException at the call sites, lets a checked
     * exception be thrown without declaring it; the return type lets callers write throw before
     * the call, so the compiler treats that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
    
}
