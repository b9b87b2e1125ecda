package unnamed;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class SpdyHeaders {
    /**
     * Add full headers if SPDY session does not exists
     * Also used as fall-back
     */
    public static final void addHeaders(HttpRequest spdyFrame, Request baseRequest, AbstractConnection handler)
    {
        // required headers and request line.
        addRequestLine(spdyFrame, baseRequest);

        // add custom headers
        BlackList bl = RequestManager.getInstance().getConfig();
        // Alias map: a header whose name is a key here is sent under the mapped name.
        Map tr = bl.getHeaderAliases(baseRequest.getUrl());
        for (Iterator i = (Iterator) handler.buildHeaders(baseRequest).entrySet().iterator(); i.hasNext(); ) {
            Map.Entry set = (Map.Entry) i.next();
            String k = (String) set.getKey();
            // Host is skipped here because addRequestLine has already set it.
            if (!("host".equalsIgnoreCase(k))) {
                String t = null;
                if (tr.containsKey(k)) {
                    t = (String) tr.get(k);
                } else {
                    t = k;
                }
                // Header names are lowercased in English, whatever the device's locale.
                HeaderWriter.setHeader(spdyFrame, t.toLowerCase(Locale.ENGLISH), set.getValue());
            }
        }
    }

    /**
     * add only required headers if SPDY session already exists
     */
    public static final void addCachedHeaders(HttpRequest spdyFrame, Request baseRequest, String urlFlag, AbstractConnection client)
    {
        // required headers and request line.
        if (urlFlag != null && !baseRequest.getProxyType().requiresFullHeaders()) {
            addRequestLine(spdyFrame, baseRequest);
            if (client.getServerInfo().getSecureType() != SecureType.Enc) {
                HeaderWriter.setHeader(spdyFrame, "x-ls", urlFlag);
            }

            final Map cache = RequestManager.getInstance().getConfig().getCachedHeaderNames(baseRequest.getUrl(), baseRequest.getProxyType());
            // With no cached name map, only the request line and possibly x-ls are sent.
            if (cache != null) {
                for (Iterator i = (Iterator) client.buildHeaders(baseRequest).entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry set = (Map.Entry) i.next();
                    String k = (String) set.getKey();
                    if (cache.containsKey(k)) {
                        HeaderWriter.setHeader(spdyFrame, k.toLowerCase(Locale.ENGLISH), set.getValue());
                    }
                }
            }
        } else {
            // no cached header. (e.g non-flagged urls)
            addHeaders(spdyFrame, baseRequest, client);
        }
    }

    private static void addRequestLine(HttpRequest spdyFrame, Request baseRequest)
    {
        String value = Request.getVersion().getName();
        HeaderWriter.setHeader(spdyFrame, "version", value);
        value = baseRequest.getMethod().getName();
        HeaderWriter.setHeader(spdyFrame, "method", value);
        value = baseRequest.getScheme();
        HeaderWriter.setHeader(spdyFrame, "scheme", value);
        value = baseRequest.getHost();
        HeaderWriter.setHeader(spdyFrame, "host", value);
        value = baseRequest.getPath();
        HeaderWriter.setHeader(spdyFrame, "url", value);
    }

    /**
     * get response status
     * @return status code, or -1 if it cannot be parsed
     */
    public static final int parseStatus(SpdyHeaderBlock frame)
    {
        int code = -1;
        // A missing or non-numeric status header gives -1.
        try {
            code = Integer.parseInt(frame.getHeader("status"));
        } catch (Exception e) {}
        return code;
    }

    /**
     * get retry-after value
     * @return retry-after value, or -1 if it cannot be parsed
     */
    public static final int parseRetryAfter(SpdyHeaderBlock frame)
    {
        int code = -1;
        try {
            code = Integer.parseInt(frame.getHeader("retry-after"));
        } catch (Exception e) {}
        return code;
    }
}
