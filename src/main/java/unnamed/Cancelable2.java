/*
 * Single query that lets running work check whether it was cancelled.
 */
package unnamed;

public abstract interface Cancelable2 {
    public boolean isCancelled();
}
