/*
 * Runs one HTTP request on a background thread through a client that parses the reply with the
 * given parser. On a token failure it asks ApiRequestManager to refresh the token and then tries
 * exactly once more. Subclasses supply doRequest, and decorate lets the manager replace the
 * client's headers on copies made after a refresh.
 */
package unnamed;

abstract class BaseRequestTask extends BaseApiTask {

    protected BaseHttpClient request;
    protected JsonResponseParser responseHandler;
    protected ResultListener resultListener;

    public BaseRequestTask(RequestType type, BaseHttpClient request, ResultCallback callback,
                           JsonResponseParser responseHandler) {
        super(type, callback);
        this.request = request;
        this.responseHandler = responseHandler;
        // The client receives the parser, and the same handler later fills in the status when no
        // result comes back.
        request.setParser(responseHandler);
    }

    public final void setListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest();
    }

    @Override
    public final void decorate(ClientSettings headers) {
        request.setSettings(headers);
    }

    private ActionResult executeRequest() {
        if (isCancelled()) {
            return null;
        }

        ActionResult actionResult = new ActionResult(false);
        actionResult.setRequestType(this.callType);
        Object result;
        try {
            result = doRequest();
            if (result != null) {
                // The listener sees the data first, unless the task was cancelled meanwhile.
                if ((this.resultListener != null) && (!isCancelled())) {
                    this.resultListener.onResult(result);
                }
                actionResult.setSuccess(true);
                actionResult.setData(result);
            } else {
                // A null result means failure; the parser writes the status code into
                // actionResult.
                responseHandler.applyStatus(actionResult);
                int statusCode = actionResult.getStatusCode();

                // 토큰 문제로 실패한 경우 토큰을 갱신하고 한 번 더 요청한다.
                if ((456 == statusCode) || (401 == statusCode)) {
                    // Example: a 456 calls refreshAccessToken with invalidate false; if the token
                    // is renewed the request is sent once more, and if that second try also
                    // returns null the status from the first attempt is what gets returned.
                    boolean invalidate = (401 == statusCode);
                    boolean accessTokenRefreshed = ApiRequestManager.refreshAccessToken(actionResult, invalidate);
                    if (accessTokenRefreshed) {
                        if (isCancelled()) {
                            return null;
                        }
                        // This task's own headers still hold the old token, so they are rebuilt
                        // from the session before the retry.
                        request.setSettings(new ConferenceHeaders(Session.getInstance().getChannelToken()));
                        result = doRequest();
                        if (result != null) {
                            if ((this.resultListener != null) && (!isCancelled())) {
                                this.resultListener.onResult(result);
                            }
                            actionResult.setSuccess(true);
                            actionResult.setData(result);
                            return actionResult;
                        }
                    } else if (actionResult.isSuccess()) {
                        return null;
                    }
                }
            }
        } catch (NetworkException e) {
            // Network, server and client exceptions are all reported as status 500 with the
            // exception attached.
            actionResult.setError(e);
            actionResult.setStatusCode(500);
        } catch (ServerException e) {
            actionResult.setError(e);
            actionResult.setStatusCode(500);
        } catch (ClientException e) {
            actionResult.setError(e);
            actionResult.setStatusCode(500);
        }
        return actionResult;
    }

    protected abstract Object doRequest();
}
