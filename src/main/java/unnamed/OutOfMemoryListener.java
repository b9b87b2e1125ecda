package unnamed;

/**
 * Informed once the memory cache can shrink no further.
 */
public interface OutOfMemoryListener {

    void onEvent(java.lang.OutOfMemoryError event);

}
