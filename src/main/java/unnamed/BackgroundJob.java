package unnamed;

/**
 * A job for AsyncJobTask written as runInBackground on a worker thread, then onSucceeded or
 * onFailed, or onException with the message for the user, on the main thread.
 */
public abstract class BackgroundJob implements AsyncJobListener {

    public abstract boolean runInBackground() throws Exception;

    public void onSucceeded() {
    }

    public void onFailed() {
    }

    public void onException(Exception exception, String message) {
    }

    public void onCancelled() {
    }

    @Override
    public boolean execute() throws Exception {
        return runInBackground();
    }

    @Override
    public void onSuccess() {
        onSucceeded();
    }

    @Override
    public void onFailure() {
        onFailed();
    }

    @Override
    public void onError(Exception e, String uiErrorMessage) {
        onException(e, uiErrorMessage);
    }
}
