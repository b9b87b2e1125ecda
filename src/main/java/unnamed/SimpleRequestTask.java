/*
 * Runs a QueryBaseClient request with an empty parameter set, leaving parsing, listener calls and
 * the token retry to BaseRequestTask.
 */
package unnamed;

final class SimpleRequestTask extends BaseRequestTask {

    public SimpleRequestTask(RequestType type, QueryBaseClient request, ResultCallback callback,
                             JsonResponseParser responseHandler) {
        super(type, request, callback, responseHandler);
    }

    @Override
    protected final Object doRequest() {
        return request.execute(new EmptyQueryParams());
    }

    @Override
    public final Object clone() {
        // The copy shares the original's client instance and keeps its listener.
        SimpleRequestTask task = new SimpleRequestTask(callType, (QueryBaseClient) request, listener,
                responseHandler);
        task.setListener(resultListener);
        return task;
    }
}
