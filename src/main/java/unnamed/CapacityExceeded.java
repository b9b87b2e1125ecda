package unnamed;

/**
 * The event a memory cache reports when it holds more bitmaps than its capacity.
 */
public final class CapacityExceeded {
    private CapacityExceeded() {
    }
}
