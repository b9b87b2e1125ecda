package unnamed;

/**
 * A task that names itself; workers add the name to the thread name while it runs.
 */
public interface NamedTask {
    String getName();
}
