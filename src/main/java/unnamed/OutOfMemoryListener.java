/*
 * Callback given an OutOfMemoryError once the memory cache stops shrinking.
 */
package unnamed;

public interface OutOfMemoryListener {

    void onOutOfMemory(java.lang.OutOfMemoryError event);

}
