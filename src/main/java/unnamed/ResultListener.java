/*
 * Receives a parsed API result, called on the worker thread before the callback runs.
 */
package unnamed;

public interface ResultListener {
    void onResult(Object result);
}
