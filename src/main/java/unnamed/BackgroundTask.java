package unnamed;

/**
 * Marks a background task, whose failures workers report instead of rethrowing.
 */
public interface BackgroundTask {
}
