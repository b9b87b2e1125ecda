package unnamed;

/**
 * Receives the result of an API request on the main thread.
 */
public interface ResultCallback {
    void onResult(ActionResult result);
}
