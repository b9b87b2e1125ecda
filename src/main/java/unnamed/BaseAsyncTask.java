package unnamed;

/**
 * A job for AsyncJobTask written as runInBackground on a worker thread, then onSuccess, onCancel
 * when it did not succeed, or onError.
 */
public abstract class BaseAsyncTask implements AsyncJobListener {

    public abstract boolean runInBackground() throws Exception;

    public void onCancel() {
    }

    @Override
    public boolean execute() throws Exception {
        return runInBackground();
    }

    @Override
    public void onFailure() {
        onCancel();
    }
}
