/*
 * Runs one request off the caller's thread for requestAsync. It does the same connection choice
 * and write as LegyRequestManager.request, but without the deny check, which requestAsync performs
 * before queuing. Every exception, including the one getConnection throws during a stop window,
 * goes to the request's onError instead of propagating.
 */
package unnamed;

final class LegyRequestTask extends SafeRunnable {
    Request request;
    LegyRequestManager manager;
    
    LegyRequestTask(LegyRequestManager manager, Request request) {
        this.manager = manager;
        this.request = request;
    }
    
    @Override
    protected final void runTask() {
        try {
            ProxyType proxyType = request.getRequestType();
            boolean isNetworkPreferred = LegyRequestManager.isNetworkPreferred(request);
            LegyConnectionManager manager = LegyConnectionManager.getInstance();
            ConnectionType connType = manager.getConnection(isNetworkPreferred, proxyType);
            if (connType != null) {
                this.manager.updateCompactCount(proxyType, connType.getCompactCount());
                ConnectionCache cache = ConnectionCache.getInstance();
                AbstractConnection aio = cache.getOrCreate(connType, proxyType);
                aio.writeRequest(request);
            } else {
                request.onError(new LegyNetworkException("connectionType is null."));
            }
        } catch (Exception e) {
            request.onError(e);
        }
    }
}
