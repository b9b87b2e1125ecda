/*
 * Receives an OutOfMemoryError, for example one caught while decoding a cached bitmap.
 */
package unnamed;

public interface OutOfMemoryObserver {
    void onOutOfMemory(OutOfMemoryError e);
}
