package jp.quatenex.line.android.obs.net;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Background response copy used in async mode. It runs after execute has already returned the
 * status code.
 */
final class HttpUrlConnection$1 implements Runnable {
    final HttpUrlConnection owner;

    HttpUrlConnection$1(HttpUrlConnection httpUrlConnection) {
        this.owner = httpUrlConnection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int contentLength = this.owner.urlconn.getContentLength();
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(this.owner.urlconn.getInputStream());
            // No cancel checker here, so this copy can only be stopped by a stream error.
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
