/*
 * Callback receiving only non-success download outcomes; failure also passes a result path.
 */
package unnamed;

public interface DownloadCallback {
    void onCancelled();
    void onFailed(String resultPath);
    void onNetworkError();
    void onExpired();
}
