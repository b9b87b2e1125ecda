package unnamed;

/**
 * Marks a task that NamedFutureTask keeps a reference to.
 */
public interface TrackedTask {
}
