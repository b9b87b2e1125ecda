/*
 * Common contract for HTTP transports such as HttpUrlConnection and SocketConnection. A caller
 * opens a URL first, then sets the method, headers, timeouts and bodies, and runs execute or
 * executeCancellable to get the status code before reading headers or the body. Which setters take
 * effect depends on the implementation.
 */
package jp.quatenex.line.android.obs.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.util.Map;

public interface Connection {
    long getContentLength();

    InputStream getInputStream() throws IOException;

    Map getHeaders();

    boolean isSynchronous();

    void disconnect();

    void open(String url, boolean secure) throws IOException;

    void setMethod(String method) throws ProtocolException;

    void setHeader(String name, String value);

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    void setDoOutput();

    void setRequestBody(InputStream input, long length);

    void setResponseStream(OutputStream output);

    void setListener(Callback callback);

    int execute() throws IOException, RequestException;

    int executeCancellable(CancelChecker cancelChecker) throws IOException, RequestException;
}
