package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds query strings; only the members value is URL-encoded.
 */
public final class UrlBuilder
{

    private static String encode(String s)
    {
        try
        {
            // If UTF-8 is reported as unsupported, the raw string is returned unencoded.
            s = URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        return s;
    }

    private static StringBuilder startQuery(String s)
    {
        return (new StringBuilder(s)).append('?');
    }

    private static StringBuilder appendParam(StringBuilder stringbuilder, String s, Object obj)
    {
        return stringbuilder.append(s).append('=').append(obj);
    }

    /**
     * Page size is fixed at 20, for example "base?size=20&last_seen=123".
     */
    public static String buildPageUrl(String s, long l)
    {
        StringBuilder stringbuilder = startQuery(s);
        appendParam(stringbuilder, "size", Integer.valueOf(20));
        stringbuilder.append('&');
        appendParam(stringbuilder, "last_seen", Long.valueOf(l));
        return stringbuilder.toString();
    }

    public static String buildTimestampUrl(String s, long l)
    {
        StringBuilder stringbuilder = startQuery(s);
        appendParam(stringbuilder, "ts", Long.valueOf(l));
        return stringbuilder.toString();
    }

    public static String buildMembersUrl(String s, String as[])
    {
        StringBuilder stringbuilder = startQuery(s);
        // The IDs are joined with commas before encoding, so the commas become %2C.
        appendParam(stringbuilder, "members", encode(TextUtils.join(",", as)));
        return stringbuilder.toString();
    }
}
