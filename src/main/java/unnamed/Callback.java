/*
 * A single-method callback interface that signals completion and carries no result.
 */
package unnamed;

public interface Callback {
    void onComplete();
}
