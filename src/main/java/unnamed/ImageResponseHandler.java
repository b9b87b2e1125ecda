package unnamed;

import org.apache.http.Header;

/**
 * Tracks events on loading an image.
 */
public class ImageResponseHandler extends CacheOption {

    /**
     * If <code>checkContentType</code> is <code>true</code>,
     * the content-type must be prefixed by <code>image/</code>.<br/>
     * Otherwise, this class throws an exception.
     */
    public boolean checkContentType = false;

    /**
     * @return a new DecoderWrapper
     */
    @Override
    public final StreamDecoder createDecoder() {
        // Each call returns a new wrapper bound to this handler.
        return new DecoderWrapper(this);
    }

    @Override
    public final void onHeaders(final Header[] headers) {
        // Only the first Content-Type header is checked, and the prefix match is case-sensitive.
        // "image/png" passes, while "text/html", "IMAGE/PNG", a missing header or null headers
        // throw ServerErrorException carrying the type found, or null.
        try {
            if (checkContentType) {
                String type = null;
                if (headers != null) {
                    for (final Header header : headers) {
                        if ("Content-Type".equalsIgnoreCase(header.getName())) {
                            type = header.getValue();
                            if (type != null && type.startsWith("image/")) {
                                return;
                            }
                            break;
                        }
                    }
                }
                throw new ServerErrorException("Content-Type", type);
            }
        } catch (final Throwable thrown) {
            // Rethrows unchanged, including checked exceptions this override cannot declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so any
        // throwable passes the compiler. The return type lets callers write "throw".
        throw (T) thrown;
    }

}
