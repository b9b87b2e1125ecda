package unnamed;

/**
 * Lets a download stream check whether its task was cancelled.
 */
public interface Cancelable
{
    /**
     * Polled during reads, so this must be cheap and thread-safe.
     */
    public boolean isCancelled();

    /** Whether the work should stop; a task may ask more than isCancelled (a dropped view). */
    default boolean isCancelRequested() {
        return isCancelled();
    }

}
