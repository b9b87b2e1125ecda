/*
 * Shared thread pool that starts its own threads running PoolWorker, with two FIFO lists:
 * normalQueue for ordinary tasks and priorityQueue for LongTask entries. enqueue wakes an idle
 * worker, or starts a thread while there are fewer than 64 (fewer than 10 for a long task).
 * dequeue serves normalQueue first and moves one long task over when the pool is at or under its
 * core size, or after that task has been passed over more than ten times. Surplus threads exit
 * instead of waiting. All queue state is guarded by this object's monitor.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolExecutor extends QueueExecutor {
    static final AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * Read by PoolWorker: when true, a foreground task failure sends the finish-process broadcast;
     * when false, it is rethrown.
     */
    public volatile boolean finishOnError = true;
    private final int corePoolSize;
    private final LinkedList normalQueue;
    private final LinkedList priorityQueue;
    /**
     * Always false as constructed, so shutdown does nothing and the pool keeps running.
     */
    private final boolean shutdownEnabled;
    /**
     * Counts how often dequeue passed over a waiting long task; it is reset to zero when one is
     * moved.
     */
    private int starvationCount;
    private final int maxPoolSize;
    /**
     * Threads blocked in wait inside dequeue that no enqueue has claimed yet.
     */
    private int waitingThreads;

    public PoolExecutor() {
        this.normalQueue = new LinkedList();
        this.priorityQueue = new LinkedList();
        this.corePoolSize = 10;
        this.maxPoolSize = 64;
        this.shutdownEnabled = false;
    }

    @Override
    public final void shutdown() {
        if (this.shutdownEnabled) {
            cancelAll();
        }
    }

    @Override
    protected final void enqueue(NamedFutureTask namedFutureTask) {
        synchronized (this) {
            if (running) {
                if (namedFutureTask.isLongRunning) {
                    priorityQueue.add(namedFutureTask);
                } else {
                    normalQueue.add(namedFutureTask);
                }
                // Decrementing here, not in the woken thread, stops a second enqueue from counting
                // the same waiter. No thread is started in this case, e.g. with one idle worker
                // and one new task.
                if (waitingThreads > 0) {
                    notify();
                    waitingThreads--;
                    return;
                } else if (maxPoolSize <= threadCount) {
                    return;
                } else {
                    // A long task does not grow the pool past the core size of 10; it waits in
                    // priorityQueue for an existing thread.
                    if (namedFutureTask.isLongRunning && corePoolSize <= threadCount) {
                        return;
                    }
                    threadCount++;
                }
            } else {
                throw new RejectedExecutionException("shutdown");
            }
        }
        // threadCount was already raised under the lock, so concurrent enqueues count this thread
        // before it starts.
        new Thread(new PoolWorker(this)).start();
    }

    @Override
    protected final synchronized Runnable dequeue() {
        Runnable runnable = null;
        while (normalQueue.isEmpty()) {
            if (!running) {
                return runnable;
            }
            // long-running tasks are moved over only when the pool is small or they have waited long enough
            if (!priorityQueue.isEmpty()) {
                // Example: with 12 threads and a count of 10, the count becomes 11 and this thread
                // exits below. The next check finds 11 above 10 and moves the task.
                if (threadCount > corePoolSize && 10 >= starvationCount) {
                    starvationCount++;
                } else {
                    normalQueue.add(priorityQueue.removeFirst());
                    starvationCount = 0;
                    break;
                }
            }
            // Threads beyond the core size return null instead of idling, which ends their worker
            // loop.
            if (threadCount > corePoolSize) {
                return runnable;
            }
            waitingThreads++;
            try {
                wait();
            } catch (Exception e) {
                // An interrupted wait was not claimed by any enqueue, so it undoes its own count
                // and loops to check the queue again.
                waitingThreads--;
            }
        }
        runnable = (Runnable) normalQueue.removeFirst();
        return runnable;
    }

    private synchronized void cancelAll() {
        running = false;
        Iterator it = normalQueue.iterator();
        while (it.hasNext()) {
            ((NamedFutureTask) it.next()).cancel(true);
        }
        normalQueue.clear();
        it = priorityQueue.iterator();
        while (it.hasNext()) {
            ((NamedFutureTask) it.next()).cancel(true);
        }
        priorityQueue.clear();
        // Wakes every waiting worker, so dequeue sees running false and returns null.
        notifyAll();
    }
}
