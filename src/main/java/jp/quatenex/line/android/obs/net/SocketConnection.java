/*
 * Connection that speaks HTTP/1.1 POST over a raw socket. open creates a plain or TLS socket; for
 * TLS it uses SslSocketFactories when HostResolver routes the URL through its proxy, and otherwise
 * the platform factory plus an explicit hostname check. execute writes the request line and
 * headers by hand, sends an optional multipart prefix, file content and suffix, then reads the
 * status line and headers with recvResponse and closes the socket, so each open serves one
 * request. Several Connection setters do nothing here, and executeCancellable always throws.
 */
package jp.quatenex.line.android.obs.net;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;

import unnamed.HostResolver;
import unnamed.HostnameVerifierUtils;
import unnamed.SslSocketFactories;
import unnamed.StreamFailureException;
import unnamed.StringUtils;
import unnamed.TruncatedResponseException;

public final class SocketConnection implements Connection {
    /**
     * When set, a multipart Content-Type header is sent, and the prefix and suffix lengths are
     * added to Content-Length.
     */
    private String boundary;
    private File file;
    /**
     * Start position in file. A positive value without a boundary adds a range header.
     */
    private long fileOffset;
    private String method;
    private String prefix;
    private String responseBody;
    /**
     * Stays -1 until a status line is parsed.
     */
    private int responseCode;
    /**
     * Header names are kept as sent, so lookups are case-sensitive, unlike
     * HttpUrlConnection.getHeaders.
     */
    private HashMap responseHeaders;
    /**
     * Written in HashMap iteration order, so the order of headers on the wire is not fixed.
     */
    private HashMap requestHeaders;
    /**
     * Created by open, then closed and set to null at the end of sendRequest.
     */
    private Socket socket;
    private String suffix;
    private URL url;

    protected SocketConnection() {
        this.socket = null;
        this.responseCode = -1;
        this.responseHeaders = new HashMap();
        this.responseBody = null;
        this.requestHeaders = new HashMap();
    }

    @Override
    public final void open(String urlString, boolean secure) throws IOException {
        int port;
        String target = urlString;
        if (secure) {
            port = 443;
            if (urlString.startsWith("http://")) {
                target = urlString.replace("http://", "https://");
            }
        } else {
            port = 80;
        }
        this.url = new URL(target);
        if (this.url.getPort() != -1) {
            port = this.url.getPort();
        }
        String host = this.url.getHost();
        this.url.getFile();
        if (secure) {
            try {
                // Proxy routing is decided on the original string, before the scheme rewrite.
                if (HostResolver.getInstance().usesProxy(urlString)) {
                    // Proxy-routed TLS sockets come from SslSocketFactories, and no explicit
                    // hostname check follows in this branch.
                    this.socket = SslSocketFactories.create().createSocket(host, port);
                } else {
                    SSLSocket sslSocket = (SSLSocket) SSLCertificateSocketFactory.getDefault().createSocket(host, port);
                    try {
                        // A failed check closes the socket before rethrowing, so it does not stay
                        // open.
                        HostnameVerifierUtils.verifyHostname(host, sslSocket);
                    } catch (IOException e) {
                        sslSocket.close();
                        throw e;
                    }
                    this.socket = sslSocket;
                }
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= 9) {
                    throw new IOException("failed getSSLSocketFactory.", e);
                }
                throw new IOException("failed getSSLSocketFactory.");
            }
        } else if (HostResolver.getInstance().usesProxy(target)) {
            InetAddress resolve = HostResolver.getInstance().resolve(host);
            // A plain proxy-routed connection goes to the resolved address when resolution
            // succeeds, and to the host name otherwise.
            this.socket = SocketFactory.getDefault().createSocket(resolve != null ? resolve.getHostAddress() : host, port);
        } else {
            this.socket = SocketFactory.getDefault().createSocket(host, port);
        }
    }

    @Override
    public final void setMethod(String method) throws ProtocolException {
        // Only POST is accepted; any other method throws and leaves method unchanged.
        if (method.equals("POST")) {
            this.method = method;
            return;
        }
        throw new ProtocolException("Not Supported method: " + method);
    }

    @Override
    public final void setHeader(String name, String value) {
        this.requestHeaders.put(name, value);
    }

    /**
     * open has already connected the socket, so a connect timeout would have no effect.
     */
    @Override
    public final void setConnectTimeout(int connectTimeout) {
    }

    @Override
    public final void setReadTimeout(int readTimeout) {
        try {
            // Applies to reads in recvResponse, and needs open to have run first, since socket is
            // null before that.
            this.socket.setSoTimeout(readTimeout);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setDoOutput() {
    }

    /**
     * The response is read into responseHeaders and responseBody, so an output stream is not used.
     */
    @Override
    public final void setResponseStream(OutputStream outputStream) {
    }

    /**
     * sendRequest builds the body only from the file, prefix and suffix fields, so this input is
     * ignored.
     */
    @Override
    public final void setRequestBody(InputStream requestBody, long contentLength) {
    }

    @Override
    public final void setListener(Callback listener) {
    }

    /**
     * Cancellation is not supported; callers must use execute.
     */
    @Override
    public final int executeCancellable(CancelChecker abortChecker) throws RequestException {
        throw new RequestException();
    }

    /**
     * Stream, truncation and cancellation failures yield 0, while IOException still escapes.
     */
    @Override
    public final int execute() throws IOException {
        int sendRequest;
        try {
            sendRequest = sendRequest();
        } catch (StreamFailureException e) {
            sendRequest = 0;
        } catch (TruncatedResponseException e2) {
            sendRequest = 0;
        } catch (CancelledException e3) {
            sendRequest = 0;
        }
        return sendRequest;
    }

    /**
     * Writes the request in order: the header block with the prefix appended, the file bytes from
     * fileOffset, then the suffix, and then reads the reply. The socket is closed whatever the
     * outcome, so open must run again before another execute.
     */
    private int sendRequest() throws IOException, CancelledException, TruncatedResponseException, StreamFailureException {
        String host = this.url.getHost();
        String path = this.url.getFile();
        StringBuilder sb = new StringBuilder();
        // getFile keeps the query, so the request target is the path plus the query, for example
        // /up?id=1.
        sb.append(this.method).append(" ").append(path).append(" HTTP/1.1\r\n");
        sb.append("Host: ").append(host).append("\r\n");
        for (String name : (Set<String>) this.requestHeaders.keySet()) {
            sb.append(name).append(": ").append((String) this.requestHeaders.get(name)).append("\r\n");
        }
        // Body length before prefix and suffix: the bytes from fileOffset to the end of the file,
        // or 0 without a file. For example, a 1000-byte file at offset 200 gives 800.
        long length = this.file != null ? this.file.length() - this.fileOffset : 0;
        // Multipart adds the encoded prefix and suffix byte counts, using the platform default
        // charset just as the later writes do.
        if (this.boundary != null) {
            byte[] bytes = this.prefix.getBytes();
            byte[] bytes2 = this.suffix.getBytes();
            sb.append("content-type: multipart/form-data; boundary=").append(this.boundary).append("\r\n");
            length += (long) (bytes.length + bytes2.length);
        } else if (this.fileOffset > 0) {
            long fileLength = this.file.length();
            StringBuilder range = new StringBuilder();
            range.append("bytes ").append(this.fileOffset).append("-").append(fileLength - 1).append("/").append(fileLength);
            sb.append("range: ").append(range).append("\r\n");
        }
        sb.append("Content-Length: ").append(Long.toString(length)).append("\r\n");
        sb.append("\r\n");
        OutputStream outputStream;
        // Records whether the whole request went out. If it did not, the finally block closes and
        // clears the socket before the exception propagates.
        boolean sent = false;
        try {
        outputStream = this.socket.getOutputStream();
        if (this.prefix != null) {
            // The prefix goes out in the same write as the headers, directly after the blank line
            // that ends them.
            sb.append(this.prefix);
        }
        byte[] headerBytes = sb.toString().getBytes();
        ByteArrayInputStream headerStream = new ByteArrayInputStream(headerBytes);
        try {
            StreamUtils.copyWithProgress(headerStream, outputStream, 0, headerBytes.length, null, null, true);
        } finally {
            headerStream.close();
        }
        if (this.file != null) {
            FileInputStream fileInputStream = new FileInputStream(this.file);
            try {
                // Because resume is true, copyWithProgress skips fileOffset bytes itself and
                // throws if the skip falls short; offset 200 sends bytes 200 onward.
                StreamUtils.copyWithProgress(fileInputStream, outputStream, this.fileOffset, this.file.length(), null, null, true);
            } finally {
                fileInputStream.close();
            }
        }
        if (this.suffix != null) {
            byte[] suffixBytes = new StringBuilder(this.suffix).toString().getBytes();
            ByteArrayInputStream suffixStream = new ByteArrayInputStream(suffixBytes);
            try {
                StreamUtils.copyWithProgress(suffixStream, outputStream, 0, suffixBytes.length, null, null, true);
            } finally {
                suffixStream.close();
            }
        }
        outputStream.flush();
        sent = true;
        } finally {
            if (!sent) {
                this.socket.close();
                this.socket = null;
            }
        }
        // The socket is still open here only because sent was set to true.
        InputStream inputStream = this.socket.getInputStream();
        try {
            this.responseCode = recvResponse(inputStream);
            if (HostResolver.getInstance().usesProxy(null)) {
                HostResolver.getInstance();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            // Closes and clears the socket even when reading the response fails.
            outputStream.close();
            this.socket.close();
            this.socket = null;
        }
        return this.responseCode;
    }

    /**
     * Reads lines up to the first empty one. The first line is parsed as the status line and the
     * remaining lines as headers. The returned code stays -1 when the status line does not start
     * with HTTP/1. or its second field is not a number.
     */
    private int recvResponse(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        ArrayList lines = new ArrayList();
        StringBuilder body = new StringBuilder();
        int code = -1;
        String statusLine = null;
        boolean inBody = false;
        while (true) {
            String readLine = bufferedReader.readLine();
            if (StringUtils.isEmpty(readLine)) {
                break;
            }
            lines.add(readLine);
            if (statusLine == null) {
                statusLine = readLine.trim();
                if (statusLine.startsWith("HTTP/1.")) {
                    String[] split = statusLine.split(" ");
                    if (split.length >= 2) {
                        try {
                            // For example, 'HTTP/1.1 201 Created' splits into HTTP/1.1, 201 and
                            // Created, giving 201.
                            code = Integer.parseInt(split[1]);
                        } catch (Exception e) {
                        }
                    }
                }
                continue;
            }
            if (!inBody) {
                if (readLine.equals("\r\n")) {
                    inBody = true;
                    continue;
                }
                String[] split = readLine.split(":");
                if (split.length >= 2) {
                    String name = split[0];
                    String value = name.length() + 1 < readLine.length() ? readLine.substring(name.length() + 1).trim() : "";
                    this.responseHeaders.put(name, value);
                }
                continue;
            }
            body.append(readLine);
        }
        this.responseBody = body.toString();
        return code;
    }

    @Override
    public final long getContentLength() {
        // Length is not tracked by this transport; -1 signals unknown.
        return -1;
    }

    @Override
    public final Map getHeaders() {
        return this.responseHeaders;
    }

    @Override
    public final boolean isSynchronous() {
        return false;
    }

    @Override
    public final InputStream getInputStream() {
        // No response stream is kept, because recvResponse consumes the reply before execute
        // returns.
        return null;
    }

    /**
     * sendRequest closes the socket itself; disconnect does not touch it.
     */
    @Override
    public final void disconnect() {
    }
}
