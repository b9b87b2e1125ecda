package unnamed;

/**
 * A job for {@link AsyncJobTask}: {@link #execute()} runs on a worker thread, the callbacks on
 * the main thread.
 */
public interface AsyncJobListener {

    /**
     * Runs the work; false or an exception counts as failure.
     */
    boolean execute() throws Exception;

    void onSuccess();

    /**
     * The job returned false, or the task was cancelled without an error.
     */
    void onFailure();

    /**
     * The job threw e.
     */
    void onError(Exception e, String uiErrorMessage);
}
