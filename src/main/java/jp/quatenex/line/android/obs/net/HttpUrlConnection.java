/*
 * Connection backed by a java.net.HttpURLConnection from ConnectionFactory; open must come first,
 * since every setter writes straight to that connection. performRequest connects, streams any
 * request body and reads the status. On a 200 with a response stream set, it copies the body into
 * that stream, either inline or, when the static asyncMode flag is on, on a task from
 * ExecutorFactory. execute and executeCancellable share that path and turn stream, truncation and
 * cancellation failures into a return value of 0, so only IOException escapes.
 */
package jp.quatenex.line.android.obs.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.CacheDirectory;
import unnamed.ExecutorFactory;
import unnamed.StreamException;
import unnamed.StreamFailureException;
import unnamed.TruncatedException;
import unnamed.TruncatedResponseException;
import unnamed.ConnectionMonitor;

public final class HttpUrlConnection implements Connection {
    /**
     * Shared by every instance. When true, response bodies are copied on a background task and
     * isSynchronous reports false.
     */
    protected static boolean asyncMode = false;
    String url;
    HttpURLConnection urlconn = null;
    /**
     * Whole request body held in memory; when set, it is written in preference to bodyStream.
     */
    private byte[] body;
    /**
     * When true, the declared response length is checked with CacheDirectory.checkSize before
     * copying; setResponseStream clears it.
     */
    private boolean checkContentLength;
    private InputStream bodyStream;
    private long bodyLength = 0;
    /**
     * Destination for a 200 response body; while it is null, performRequest does not read the
     * body.
     */
    OutputStream output = null;
    private int responseCode = 0;

    /**
     * Not public, so instances are created within this package.
     */
    protected HttpUrlConnection() {
    }

    @Override
    public final void open(String urlString, boolean secure) throws IOException {
        // The original string is kept for ConnectionMonitor, since secure may have rewritten the
        // scheme of the URL actually opened.
        this.url = urlString;
        this.urlconn = ConnectionFactory.openConnection(urlString, secure);
    }

    @Override
    public final void setMethod(String method) throws ProtocolException {
        this.urlconn.setRequestMethod(method);
    }

    @Override
    public final void setHeader(String name, String value) {
        this.urlconn.setRequestProperty(name, value);
    }

    @Override
    public final void setConnectTimeout(int connectTimeout) {
        this.urlconn.setConnectTimeout(connectTimeout);
    }

    @Override
    public final void setReadTimeout(int readTimeout) {
        this.urlconn.setReadTimeout(readTimeout);
    }

    @Override
    public final void setDoOutput() {
        this.urlconn.setDoOutput(true);
    }

    @Override
    public final void setResponseStream(OutputStream outputStream) {
        this.output = outputStream;
        this.checkContentLength = false;
    }

    @Override
    public final void setRequestBody(InputStream requestBody, long contentLength) {
        this.bodyStream = requestBody;
        this.bodyLength = contentLength;
        // A positive length turns on fixed-length streaming so the body is sent without being
        // buffered whole; zero or a negative length leaves the default mode.
        if (contentLength > 0) {
            this.urlconn.setFixedLengthStreamingMode((int) contentLength);
        }
    }

    /**
     * Progress callbacks are not supported by this transport, so the listener is ignored.
     */
    @Override
    public final void setListener(Callback listener) {
    }

    /**
     * StreamUtils polls the checker during the body upload and the synchronous download; a
     * cancellation returns 0 instead of throwing.
     */
    @Override
    public final int executeCancellable(CancelChecker abortChecker) throws IOException {
        int performRequest;
        try {
            performRequest = performRequest(abortChecker);
        } catch (StreamFailureException e) {
            performRequest = 0;
        } catch (TruncatedResponseException e2) {
            performRequest = 0;
        } catch (CancelledException e3) {
            performRequest = 0;
        }
        return performRequest;
    }

    /**
     * Same path as executeCancellable but with no checker, so the copy can't be stopped.
     */
    @Override
    public final int execute() throws IOException {
        int performRequest;
        try {
            performRequest = performRequest(null);
        } catch (StreamFailureException e) {
            performRequest = 0;
        } catch (TruncatedResponseException e2) {
            performRequest = 0;
        } catch (CancelledException e3) {
            performRequest = 0;
        }
        return performRequest;
    }

    private int performRequest(CancelChecker abortChecker) throws IOException, CancelledException, TruncatedResponseException, StreamFailureException {
        // The body has to be fully written and its stream closed before getResponseCode, which
        // completes the request.
        this.urlconn.connect();
        if (this.body != null || this.bodyStream != null) {
            OutputStream bufferedOutputStream = new BufferedOutputStream(this.urlconn.getOutputStream());
            try {
                if (this.body != null) {
                    bufferedOutputStream.write(this.body);
                } else if (this.bodyStream != null) {
                    // With offset 0 nothing is skipped, and because resume is true a body of at
                    // most 1 MiB gets a buffer no larger than itself, capped at 4096 bytes. The
                    // length only sizes the buffer; the copy runs until the stream ends.
                    StreamUtils.copyWithProgress(this.bodyStream, bufferedOutputStream, 0, this.bodyLength, null, abortChecker, true);
                }
                bufferedOutputStream.flush();
            } finally {
                try {
                    // Close errors are swallowed so they can't hide an exception thrown by the
                    // write.
                    bufferedOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
        this.responseCode = this.urlconn.getResponseCode();
        ConnectionMonitor.onResponse(this.url);
        // Only a 200 with a response stream set reads the body here; any other code returns at
        // once and leaves the body unread.
        if (this.responseCode == 200 && this.output != null) {
            if (asyncMode) {
                // The status returns immediately while the copy runs later and uses this object's
                // urlconn and output, so disconnect must wait until the copy is done.
                ExecutorFactory.execute(new ResponseCopyTask(this));
            } else {
                int contentLength = this.urlconn.getContentLength();
                if (this.checkContentLength) {
                    try {
                        // Size failures are rethrown as types that execute and executeCancellable
                        // map to a return of 0.
                        CacheDirectory.checkSize(contentLength);
                    } catch (TruncatedException e2) {
                        throw new TruncatedResponseException(e2.getMessage());
                    } catch (StreamException e3) {
                        throw new StreamFailureException(e3.getMessage());
                    }
                }
                InputStream bufferedInputStream = new BufferedInputStream(this.urlconn.getInputStream());
                try {
                    // copy passes resume=false, so the buffer is 32 KiB whatever the length; the
                    // length is -1 when the server sends none.
                    StreamUtils.copy(bufferedInputStream, this.output, (long) contentLength, abortChecker);
                    this.output.flush();
                } finally {
                    try {
                        bufferedInputStream.close();
                    } catch (Exception e4) {
                    }
                }
            }
        }
        return this.responseCode;
    }

    @Override
    public final long getContentLength() {
        // This is -1 when the length is unknown, as HttpURLConnection reports it.
        return (long) this.urlconn.getContentLength();
    }

    @Override
    public final Map getHeaders() {
        // Keeps only the first value for each header name; names match in any case, as in HTTP.
        // The status line, which HttpURLConnection reports under a null key, is left out.
        Map<String, List<String>> headerFields = this.urlconn.getHeaderFields();
        TreeMap hashMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && entry.getValue().size() > 0) {
                // When two keys differ only in case, the one iterated later overwrites the
                // earlier.
                hashMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return hashMap;
    }

    @Override
    public final boolean isSynchronous() {
        // False whenever asyncMode is on: the response body may still be arriving after execute
        // returns.
        return !asyncMode;
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // Returns the raw response stream; after a 200 with output set, performRequest has already
        // consumed it.
        return this.urlconn.getInputStream();
    }

    @Override
    public final void disconnect() {
        // A second call does nothing, because the field is cleared on the first.
        if (this.urlconn != null) {
            this.urlconn.disconnect();
            this.urlconn = null;
        }
    }

    /**
     * Background copy of a 200 response into the owner's output. Any exception is swallowed, and
     * the copy can't be cancelled because it passes a null checker.
     */
    private static final class ResponseCopyTask implements Runnable {
        final HttpUrlConnection owner;

        ResponseCopyTask(HttpUrlConnection httpUrlConnection) {
            this.owner = httpUrlConnection;
        }

        @Override // java.lang.Runnable
        public final void run() {
            int contentLength = this.owner.urlconn.getContentLength();
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(this.owner.urlconn.getInputStream());
                StreamUtils.copy(inputStream, this.owner.output, (long) contentLength, null);
                this.owner.output.flush();
            } catch (Exception e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
}
