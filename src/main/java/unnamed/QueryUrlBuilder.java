/*
 * Builds GET URLs by appending a query string to a base URL. startQuery always adds '?', so the
 * base must not already carry a query.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QueryUrlBuilder {
	
	public static String appendMembers(String baseUrl, String[] members) {
        StringBuilder sb = startQuery(baseUrl);
        // Members are joined with commas before encoding, so the commas are escaped too: ["a","b"]
        // gives ?members=a%2Cb. An empty array gives ?members=.
        appendParam(sb, "members", encodeUtf8(TextUtils.join(",", members)));
        return sb.toString();
	}

	public static String appendLastSeen(String baseUrl, long lastSeen) {
        StringBuilder sb = startQuery(baseUrl);
        // The page size is fixed at 20. For example, base /rooms with lastSeen 1500 gives
        // /rooms?size=20&last_seen=1500.
        appendParam(sb, "size", Integer.valueOf(20));
        sb.append('&');
        appendParam(sb, "last_seen", Long.valueOf(lastSeen));
        return sb.toString();
	}

	public static String appendTimestamp(String baseUrl, long timestamp) {
        StringBuilder sb = startQuery(baseUrl);
        appendParam(sb, "ts", Long.valueOf(timestamp));
        return sb.toString();
	}

    private static String encodeUtf8(String origin) {
        try {
            return URLEncoder.encode(origin, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the unencoded text.
            return origin;
        }
    }

    private static StringBuilder startQuery(String baseUrl) {
        return new StringBuilder(baseUrl).append('?');
    }

    private static StringBuilder appendParam(StringBuilder sb, String name, Object value) {
        // The value is appended with its toString and is not encoded. Only the members list goes
        // through encodeUtf8.
        return sb.append(name).append('=').append(value);
    }
}
