/*
 * Caps how many tasks from one queue run at once on a shared executor. enqueue appends a task to a
 * FIFO queue and, while fewer than maxThreads workers exist, submits a new BoundedWorker to the
 * backing executor. Each worker pulls tasks through dequeue until it gets null, so with maxThreads
 * of 1 tasks run one after another in submission order. The running flag, threadCount and the
 * queue are guarded by this object's monitor.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class BoundedExecutor extends QueueExecutor {

    private final ExecutorService executor;
    private final int maxThreads;
    private final Queue queue;

    public BoundedExecutor(ExecutorService executor, int maxThreads) {
        this(executor, maxThreads, (byte) 0);
    }

    /**
     * The byte argument only selects this overload. reportErrors is copied from the backing
     * executor when it is a PoolExecutor, and set to false otherwise.
     */
    private BoundedExecutor(ExecutorService executorService, int maxThreads, byte dummy) {
        if (executorService == null) {
            throw new IllegalArgumentException("executor is null");
        } else if (maxThreads <= 0) {
            throw new IllegalArgumentException("size must be positive");
        } else {
            this.executor = executorService;
            this.maxThreads = maxThreads;
            this.queue = new LinkedList();
            if (executorService instanceof PoolExecutor) {
                this.reportErrors = ((PoolExecutor) executorService).reportErrors;
            } else {
                this.reportErrors = false;
            }
        }
    }

    @Override
    public final synchronized void shutdown() {
        running = false;
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            ((NamedFutureTask) it.next()).cancel(true);
        }
        queue.clear();
    }

    @Override
    protected final void enqueue(NamedFutureTask namedFutureTask) {
        synchronized (this) {
            if (!running) {
                throw new RejectedExecutionException("shutdown");
            }
            queue.offer(namedFutureTask);
            // At the cap the task just waits in the queue for an existing worker; e.g. with
            // maxThreads 2 and two workers, a third task starts no new worker.
            if (maxThreads <= threadCount) {
                return;
            }
            threadCount++;
        }
        // Runs outside the synchronized block, so this monitor is not held while the backing
        // executor takes the worker.
        executor.execute(new BoundedWorker(this));
    }

    @Override
    protected final synchronized Runnable dequeue() {
        return (Runnable) queue.poll();
    }

}
