/*
 * Builds GET URLs by appending a query string to a base URL. The base must not already contain a
 * query, since a "?" is always appended. Only the members list is URL-encoded, and the page size
 * is fixed at 20.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlBuilder
{

    private static String encode(String value)
    {
        try
        {
            // On failure, the value is returned unencoded. The platform always supports UTF-8, so
            // the catch is not expected to run.
            value = URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    private static StringBuilder startQuery(String base)
    {
        return (new StringBuilder(base)).append('?');
    }

    private static StringBuilder appendParam(StringBuilder builder, String name, Object value)
    {
        return builder.append(name).append('=').append(value);
    }

    public static String buildPageUrl(String base, long lastSeen)
    {
        // For example, base b with lastSeen 42 gives "b?size=20&last_seen=42".
        StringBuilder builder = startQuery(base);
        appendParam(builder, "size", Integer.valueOf(20));
        builder.append('&');
        appendParam(builder, "last_seen", Long.valueOf(lastSeen));
        return builder.toString();
    }

    public static String buildTimestampUrl(String base, long timestamp)
    {
        StringBuilder builder = startQuery(base);
        appendParam(builder, "ts", Long.valueOf(timestamp));
        return builder.toString();
    }

    public static String buildMembersUrl(String base, String userIds[])
    {
        StringBuilder builder = startQuery(base);
        // Ids are joined with commas before encoding, so the commas become %2C. For example, ids a
        // and b give "base?members=a%2Cb".
        appendParam(builder, "members", encode(TextUtils.join(",", userIds)));
        return builder.toString();
    }
}
