/*
 * Records facts about the wrapped task when the FutureTask is built, so workers can read them
 * later. These are a display name (getName of a NamedTask, else the class name), whether the task
 * is a LongTask or a BackgroundTask, and whether its result must be checked after running.
 * PoolExecutor sends LongTask entries to its priority list, and QueueWorker uses isBackground and
 * ignoreResult to decide how failures are handled.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class NamedFutureTask extends FutureTask {

    public final String taskName;
    public final boolean isLongRunning;
    public final boolean isBackground;
    public final String className;
    public final boolean ignoreResult;
    private final TrackedTask trackedTask;

    /**
     * With ignoreResult false, the worker calls get after running, which surfaces any exception
     * the task threw as an ExecutionException.
     */
    public NamedFutureTask(Runnable runnable, Object value, boolean ignoreResult) {
        super(runnable, value);
        this.taskName = runnable instanceof NamedTask ? ((NamedTask) runnable).getName() : runnable.getClass().getName();
        this.isLongRunning = runnable instanceof LongTask;
        this.isBackground = runnable instanceof BackgroundTask;
        this.className = runnable.getClass().getName();
        this.ignoreResult = ignoreResult;
        if (runnable instanceof TrackedTask) {
            this.trackedTask = (TrackedTask) runnable;
        } else {
            this.trackedTask = null;
        }
    }

    public NamedFutureTask(Callable callable) {
        super(callable);
        this.taskName = callable instanceof NamedTask ? ((NamedTask) callable).getName() : callable.getClass().getName();
        this.isLongRunning = callable instanceof LongTask;
        this.isBackground = callable instanceof BackgroundTask;
        this.className = callable.getClass().getName();
        // Tasks built from a Callable always skip that result check.
        this.ignoreResult = true;
        if (callable instanceof TrackedTask) {
            this.trackedTask = (TrackedTask) callable;
        } else {
            this.trackedTask = null;
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return super.cancel(mayInterruptIfRunning);
    }
}
