/*
 * Runs its ConditionalHttpClient request with empty path params. clone builds a new task from the
 * same request, callbacks and parser and copies resultListener, since an AsyncTask can be executed
 * only once.
 */
package unnamed;

final class ConferenceTask extends BaseRequestTask
{
	 public ConferenceTask(RequestType type, ConditionalHttpClient request, ResultCallback resultCallback, JsonResponseParser responseHandler)
	    {
	        super(type, request, resultCallback, responseHandler);
	    }

	    @Override
	    protected final Object doRequest()
	    {
	        return request.execute(new EmptyPathParams());
	    }
	    
	    @Override
	    public final Object clone()
	    {
	        ConferenceTask task = new ConferenceTask(callType, (ConditionalHttpClient) request, listener, responseHandler);
	        task.setListener(resultListener);
	        return task;
	    }
}
