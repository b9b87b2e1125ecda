/*
 * Base for API calls run as AsyncTasks. It holds the request type and a callback, and uses
 * LogoutOnErrorCallback when none is given. On completion it passes a non-null result to the
 * callback unless the task was cancelled, then deregisters the task from ApiRequestManager.
 */
package unnamed;

import android.os.AsyncTask;

abstract class BaseApiTask extends AsyncTask
    implements RequestDecorator, Cloneable {

	 protected RequestType callType;
	 protected ResultCallback listener;
	 
	    public BaseApiTask(RequestType requesttype, ResultCallback resultcallback)
	    {
	        callType = requesttype;
	        if (resultcallback == null)
	        {
	            resultcallback = new LogoutOnErrorCallback();
	        }
	        listener = resultcallback;
	    }

	    @Override
	    protected void onPostExecute(Object obj)
	    {
	        ActionResult result = (ActionResult)obj;
	        if (result != null && !isCancelled())
	        {
	            listener.onResult(result);
	        }
	        // Removal runs for null and cancelled results too, so every finished task is
	        // deregistered.
	        ApiRequestManager.removeTask(callType, this);
	    }

	    @Override
	    public abstract Object clone();
}
