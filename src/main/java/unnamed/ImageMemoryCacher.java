/*
 * Memory cache contract: a boolean clear callback plus out-of-memory notification.
 */
package unnamed;

public interface ImageMemoryCacher extends BooleanCallback, OutOfMemoryObserver  {

}
