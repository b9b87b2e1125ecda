package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Lazily built singleton that holds the shared executors. Each executeOn method silently drops the
 * runnable when its executor is null.
 */
public class ExecutorManager {

    /** The instance. */
    static volatile ExecutorManager instance;

    /** The io executor. */
    ExecutorService ioExecutor;

    /** The callback executor. */
    ExecutorService callbackExecutor;

    /** The single executor. */
    ExecutorService singleExecutor;

    /** The request executor. */
    ExecutorService requestExecutor;

    /** The response executor. */
    ExecutorService responseExecutor;

    /** The scheduled executor. */
    ScheduledExecutorService scheduledExecutor;

    private ExecutorManager() {
    }

    /**
     * Double-checked locking. Every field is assigned on a local before the instance is published,
     * so a thread that sees the instance sees it configured. The field is volatile, so that
     * visibility is guaranteed by the memory model.
     */
    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    // Fully initialize before publishing the instance
                    ExecutorManager manager = new ExecutorManager();
                    // The io and callback executors are created separately from the same pool
                    // type, so they are separate executor instances.
                    manager.ioExecutor = ExecutorFactory.getExecutor(ThreadPoolType.LEGY_COMMON);
                    manager.callbackExecutor = ExecutorFactory.getExecutor(ThreadPoolType.LEGY_COMMON);
                    manager.scheduledExecutor = ExecutorFactory.getScheduledExecutor(ThreadPoolType.LEGY_COMMON);
                    manager.requestExecutor = ExecutorFactory.getExecutor(ThreadPoolType.LEGY_REQUEST);
                    ThreadPoolType.LEGY_RESPONSE.toString();
                    manager.singleExecutor = ExecutorFactory.newSerialExecutor();
                    manager.responseExecutor = ExecutorFactory.getExecutor(ThreadPoolType.LEGY_RESPONSE);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public final ExecutorService getCallbackExecutor() {
        return this.callbackExecutor;
    }

    public final ExecutorService getSingleExecutor() {
        return this.singleExecutor;
    }

    public final void executeOnIo(Runnable runnable) {
        if (this.ioExecutor != null) {
            this.ioExecutor.execute(runnable);
        }

    }

    public final void executeOnCallback(Runnable runnable) {
        if (this.callbackExecutor != null) {
            this.callbackExecutor.execute(runnable);
        }

    }

    /**
     * The delay is fixed at 5 in the caller's time unit, for example 5 seconds with
     * TimeUnit.SECONDS. Returns null when no scheduler exists.
     */
    public final ScheduledFuture scheduleDelayed(Runnable runnable, TimeUnit timeUnit) {
        return this.scheduledExecutor != null
                ? this.scheduledExecutor.schedule(runnable, (long)5, timeUnit)
                : null;
    }

    public final void executeOnRequest(Runnable runnable) {
        if (this.requestExecutor != null) {
            this.requestExecutor.execute(runnable);
        }

    }

    public final void executeOnResponse(Runnable runnable) {
        if (this.responseExecutor != null) {
            this.responseExecutor.execute(runnable);
        }

    }
}
