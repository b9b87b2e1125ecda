package unnamed;

/**
 * Completion listener of an {@link AsyncJobTask}, the alternative to its AsyncJobListener.
 */
public interface AsyncJobResultListener {
}
