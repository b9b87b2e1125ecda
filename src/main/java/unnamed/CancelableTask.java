/*
 * Adds nothing to Cancelable2; implementers supply only isCancelled.
 */
package unnamed;

public interface CancelableTask
        extends Cancelable2 {
}
