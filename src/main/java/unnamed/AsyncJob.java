package unnamed;

/**
 * Base of jobs run by {@link AsyncJobTask} in the manner of an AsyncTask: doInBackground on a
 * worker thread, then onPostExecute on the main thread whether the job succeeded or not.
 */
public abstract class AsyncJob implements AsyncJobListener {

    /**
     * @return true if success, otherwise false
     */
    public abstract boolean doInBackground();

    public void onPostExecute() {
    }

    @Override
    public void onError(Exception e, String uiErrorMessage) {
        onPostExecute();
    }

    @Override
    public final boolean execute() {
        return doInBackground();
    }

    @Override
    public final void onSuccess() {
        onPostExecute();
    }

    @Override
    public final void onFailure() {
        onPostExecute();
    }
}
