/*
 * Runs an authorized API call on an AsyncTask thread, parses the JSON reply, and retries once
 * after refreshing the access token when the parsed status is 401 or 456. Parsed data goes to the
 * optional ResultListener on the worker thread and is returned as the ActionResult data.
 * Exceptions are reported with status 500 and the exception as the error. A null return, which
 * BaseApiTask passes to no callback, comes from cancellation or from some refresh outcomes.
 */
package unnamed;

final class TokenRefreshingTask extends BaseApiTask
{

    private AuthorizedRequester requester;
    private ResultListener resultListener;
    
    @Override
    protected final Object doInBackground(Object[] aobj)
    {
        return fetchWithRetry();
    }

    public TokenRefreshingTask(RequestType requesttype, AuthorizedRequester authorizedrequester, ResultCallback resultcallback, JsonResponseParser jsonresponseparser, String url, String args)
    {
        super(requesttype, resultcallback);
        
        parser = jsonresponseparser;
        requester = authorizedrequester;
        this.url = url;
        this.args = args;
    }

    public final void setResultListener(ResultListener resultlistener)
    {
        resultListener = resultlistener;
    }

    private String url;
    private JsonResponseParser parser;
    private String args;
    private ActionResult fetchWithRetry()
    {
        ActionResult actionresult = null;
        // If the task is already cancelled, it returns null without sending any request.
        if (!isCancelled())
        {
            // The result starts as failed; only non-null parsed data marks it successful.
            ActionResult actionresult1 = new ActionResult(false);
            actionresult1.setRequestType(callType);
            try
            {
                String response = requester.sendRequest(url, args);
                parser.setInput(response);
                parser.parse();
                Object data = parser.getResult();
                if (data != null)
                {
                    // The listener runs here on the background thread, before onPostExecute, and
                    // only when the task has not been cancelled.
                    if (resultListener != null && !isCancelled())
                    {
                        resultListener.onResult(data);
                    }
                    actionresult1.setSuccess(true);
                    actionresult1.setData(data);
                    return actionresult1;
                }
                // Null data means no usable payload, so the error code is read from the parsed
                // JSON, or set to -1 if parsing failed.
                parser.applyStatus(actionresult1);
                int statusCode = actionresult1.getStatusCode();
                // Only 401 and 456 trigger a token refresh, and the flag passed is true only for
                // 401. Any other code falls through, and the result is returned carrying that
                // code.
                if (456 == statusCode || 401 == statusCode)
                {
                    // The result is passed to refreshAccessToken. If the refresh returns false and
                    // the result is marked successful, the task returns null.
                    if (ApiRequestManager.refreshAccessToken(actionresult1, 401 == statusCode))
                    {
                        if (isCancelled())
                        {
                            return actionresult;
                        }
                        // Headers carrying the refreshed session token replace the requester's
                        // settings before the single retry. If the retry also gives no data, the
                        // result keeps the status code from the first reply.
                        requester.setSettings(new ConferenceHeaders(Session.getInstance().getAccessToken()));
                        String retryResponse = requester.sendRequest(url, args);
                        parser.setInput(retryResponse);
                        parser.parse();
                        Object retryData = parser.getResult();
                        if (retryData != null)
                        {
                            if (resultListener != null && !isCancelled())
                            {
                                resultListener.onResult(retryData);
                            }
                            actionresult1.setSuccess(true);
                            actionresult1.setData(retryData);
                            return actionresult1;
                        }
                    } else
                    if (actionresult1.isSuccess())
                    {
                        return actionresult;
                    }
                }
            }
            catch (NetworkException networkexception)
            {
                actionresult1.setError(networkexception);
                actionresult1.setStatusCode(500);
            }
            catch (ServerException serverexception)
            {
                actionresult1.setError(serverexception);
                actionresult1.setStatusCode(500);
            }
            catch (ClientException clientexception)
            {
                actionresult1.setError(clientexception);
                actionresult1.setStatusCode(500);
            }
            // Reached on the failure paths, where the failed result is returned.
            actionresult = actionresult1;
        }
        return actionresult;
    }

    @Override
    public final void decorate(ClientSettings clientsettings)
    {
        requester.setSettings(clientsettings);
    }

    @Override
    public final Object clone()
    {
        // The clone is given the same requester and parser objects, so settings or input set on
        // one also affect the other.
        TokenRefreshingTask tokenrefreshingtask = new TokenRefreshingTask(callType, requester, listener, parser, url, args);
        tokenrefreshingtask.resultListener = resultListener;
        return tokenrefreshingtask;
    }
}
