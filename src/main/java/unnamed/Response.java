/*
 * Mutable result of one request: response code, headers, status, failure cause and body buffer. It
 * is filled by the network side or by Request.onError and read by callbacks. getBodyBytes copies
 * the readable body, and getContentLength parses the length header.
 */
package unnamed;

import java.util.Map;
import org.jboss.netty.buffer.ChannelBuffer;

public final class Response {

    /**
     * responseCode
     */
    private int responseCode;

    /**
     * headerFields
     */
    private Map headerFields;

    /**
     * status
     */
    private ResponseStatus status;

    /**
     * cause
     */
    private Throwable cause;

    /**
     * body
     */
    private ChannelBuffer body;

    public final ChannelBuffer getBody() {
        return body;
    }

    public final void setBody(ChannelBuffer body) {
        this.body = body;
    }

    public final ResponseStatus getStatus() {
        return status;
    }

    public final void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public final Throwable getCause() {
        return cause;
    }

    public final void setCause(Throwable cause) {
        this.cause = cause;
    }

    public final Map getHeaderFields() {
        return headerFields;
    }

    public final void setHeaderFields(Map headerFields) {
        this.headerFields = headerFields;
    }

    public final byte[] getBodyBytes() {
        byte[] bytes = null;

        // Copies from readerIndex without moving it, so the buffer can still be read afterwards; a
        // missing or empty body gives null, not an empty array.
        if (this.body != null) {
            int size = body.readableBytes();

            if (size > 0) {
                bytes = new byte[size];
                body.getBytes(body.readerIndex(), bytes);
            }
        }

        return bytes;
    }

    public final long getContentLength() {
        long contentLength = -1L;

        if (this.headerFields == null) {
            return contentLength;
        }

        // Tries the lower-case key first, then Content-Length, since map keys match exactly; with
        // neither present the result is -1.
        String contentLengthStr = (String) this.headerFields.get("content-length");

        if (StringUtils.isEmpty(contentLengthStr)) {
            contentLengthStr = (String) this.headerFields.get("Content-Length");
        }

        if (StringUtils.isNotEmpty(contentLengthStr)) {
            // A non-numeric value makes parseLong throw NumberFormatException.
            contentLength = Long.parseLong(contentLengthStr);
        }

        return contentLength;
    }

    @Override
    public final String toString() {
        // Prints the body's readable size rather than its bytes, or null when there is no body.
        return new StringBuilder("LegyResponse [dataSize=").append(this.body == null ? "null" : Integer.valueOf(this.body.readableBytes()))
                .append(", status=").append(this.status).append(", responseCode=").append(this.responseCode)
                .append(", cause=").append(this.cause).append(", headerFields=").append(this.headerFields).append("]")
                .toString();
    }
}
