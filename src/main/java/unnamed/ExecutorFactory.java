/*
 * Hands out executors that all run on one shared PoolExecutor. These are the default executor
 * itself, BoundedExecutor wrappers that cap concurrency on it, and per-ThreadPoolType serial and
 * scheduled executors. The per-type executors are created lazily and cached in arrays indexed by
 * the enum ordinal, and a cached one that has been shut down is replaced on the next request.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorFactory {

    private static PoolExecutor defaultExecutor = new PoolExecutor();
    /**
     * One slot per ThreadPoolType constant, sized from values(), so adding a constant grows the
     * array.
     */
    private static final ExecutorService[] executors = new ExecutorService[ThreadPoolType.values().length];
    private static final ScheduledExecutorService[] scheduledExecutors = new ScheduledExecutorService[ThreadPoolType.values().length];

    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    public static ExecutorService getExecutor(ThreadPoolType threadPoolType) {
        int ordinal = threadPoolType.ordinal();
        ExecutorService executorService = executors[ordinal];
        // The unlocked read serves the common path. The check is repeated under the lock, so
        // callers racing on an empty slot all return the one executor stored there.
        if (executorService == null || executorService.isShutdown()) {
            synchronized (executors) {
                if (executors[ordinal] == null || executors[ordinal].isShutdown()) {
                    executors[ordinal] = newSerialExecutor();
                }
                executorService = executors[ordinal];
            }
        }
        return executorService;
    }

    public static ExecutorService getExecutor() {
        return defaultExecutor;
    }

    public static ExecutorService getDefaultExecutor() {
        return defaultExecutor;
    }

    @Deprecated
    public static ExecutorService getSharedExecutor() {
        return defaultExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor(ThreadPoolType threadPoolType) {
        ScheduledExecutorService executorService;
        int ordinal = threadPoolType.ordinal();
        executorService = scheduledExecutors[ordinal];
        if (executorService == null || executorService.isShutdown()) {
            synchronized (scheduledExecutors) {
                if (scheduledExecutors[ordinal] == null || scheduledExecutors[ordinal].isShutdown()) {
                    // Scheduled executors are built on the same shared default pool.
                    scheduledExecutors[ordinal] = new ScheduledPoolExecutor(defaultExecutor);
                }
                executorService = scheduledExecutors[ordinal];
            }
        }
        return executorService;
    }

    public static ExecutorService newExecutor(int i) {
        // i is the concurrency cap; BoundedExecutor rejects zero or less with
        // IllegalArgumentException.
        return new BoundedExecutor(defaultExecutor, i);
    }

    @Deprecated
    public static ExecutorService newPoolExecutor() {
        return newExecutor(3);
    }

    /**
     * A cap of one makes tasks run one at a time in submission order.
     */
    public static ExecutorService newSerialExecutor() {
        return new BoundedExecutor(defaultExecutor, 1);
    }

    @Deprecated
    public static ExecutorService newSingleExecutor() {
        return newSerialExecutor();
    }

}
