/*
 * Static helpers for the HTTP handler: they copy built headers onto a message, look for the HC
 * marker among X-Line-HTTP values, and read Retry-After.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map.Entry;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMessage;
import org.jboss.netty.handler.codec.http.HttpResponse;

/**
 * The Class HttpUtil.
 */
public final class HttpUtil {

    public static final void addHeaders(HttpMessage httpMessage, Request request, AbstractConnection connection) {
        // addHeader appends rather than replaces, so a built header whose name is already set ends
        // up with two values.
        HttpHeaders.addHeader(httpMessage, "Host", request.getHost());
        Iterator iterator = connection.buildHeaders(request).entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            HttpHeaders.addHeader(httpMessage, (String)entry.getKey(), entry.getValue());
        }
    }

    /**
     * Checks for hc marker.
     * 
     * @param pHeaders the response headers
     * @return true, if successful
     */
    public static final boolean hasHcMarker(String[] pHeaders) {
        boolean isExists = false;
        if (pHeaders != null) {
            String[] pRsHeaders = pHeaders;
            int length = pHeaders.length;
            int i;
            for (i = 0; i < length; ++i) {
                // An exact, case-sensitive match. split(",") does not trim, so "A, HC" yields "
                // HC" and no match, and a null array gives false.
                if ("HC".equals(pRsHeaders[i])) {
                    isExists = true;
                    break;
                }
            }
        }

        return isExists;
    }

    /**
     * Parses the retry after.
     * 
     * @param lastResponse the last response
     * @return the int
     */
    public static final int parseRetryAfter(HttpResponse lastResponse) {
        int retryAfter = -1;
        try {
            // A missing header makes parseInt(null) throw, and so does a non-numeric value, so
            // both give -1; "30" gives 30.
            retryAfter = Integer.parseInt(lastResponse.headers().get("retry-after"));
        } catch (Exception e) {
        }
        return retryAfter;
    }
}
