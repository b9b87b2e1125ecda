package unnamed;

/**
 * A library part was used before its initialization.
 */
public class NotInitializedException extends RuntimeException {
}
