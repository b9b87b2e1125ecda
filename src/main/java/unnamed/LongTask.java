package unnamed;

/**
 * Marks a long-running task, which PoolExecutor keeps in its separate queue.
 */
public interface LongTask {
}
