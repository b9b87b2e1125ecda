package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import android.util.Log;

/**
 * An executor over its own task queue, drained by QueueWorker threads that the subclass starts in
 * enqueue. Every task is wrapped in a NamedFutureTask.
 */
public abstract class QueueExecutor extends AbstractExecutorService {
    private static final String TAG = "QueueExecutor";

    /** Cleared by shutdown; enqueue then rejects. */
    protected volatile boolean running = true;
    /** Workers currently started; guarded by this. */
    protected int threadCount;
    /** Whether task failures are reported. */
    public volatile boolean reportErrors = true;

    protected abstract void enqueue(NamedFutureTask task);

    /**
     * The next task for a worker, or null when the worker should stop.
     */
    protected abstract Runnable dequeue();

    protected void beforeExecute(Runnable command) {
    }

    protected void afterExecute(Runnable command) {
    }

    /**
     * Called once by each worker when it stops.
     */
    protected void finishWorker() {
        synchronized (this) {
            threadCount--;
        }
    }

    static void reportFailure(Throwable t, Runnable command, boolean fatal) {
        String name = command instanceof NamedFutureTask ? ((NamedFutureTask) command).className : command.getClass().getName();
        Log.e(TAG, (fatal ? "task failed: " : "background task failed: ") + name, t);
    }

    @Override
    public void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException();
        }
        enqueue(command instanceof NamedFutureTask ? (NamedFutureTask) command : new NamedFutureTask(command, null, false));
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new NamedFutureTask(runnable, value, true);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new NamedFutureTask(callable);
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown();
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return !running;
    }

    @Override
    public boolean isTerminated() {
        synchronized (this) {
            return !running && threadCount == 0;
        }
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!isTerminated()) {
            if (System.nanoTime() >= deadline) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }
}
