/*
 * Adapts an Apache HttpClient request to CancelChecker, so a stream copy stops once that request
 * has been aborted.
 */
package jp.quatenex.line.android.obs.net;

import org.apache.http.client.methods.HttpUriRequest;

final class AbortChecker implements CancelChecker {
    private HttpUriRequest request;

    public AbortChecker(HttpUriRequest httpUriRequest) {
        this.request = httpUriRequest;
    }

    @Override
    public final boolean isCancelled() {
        return this.request.isAborted();
    }
}
