/*
 * Shared loop for pool and bounded workers. run takes tasks from its QueueExecutor through dequeue
 * until null, runs each between beforeExecute and afterExecute, and calls finishWorker when the
 * loop ends, even by exception. While a NamedFutureTask runs, the thread name is the base name
 * from getThreadName followed by the task name. For background tasks, out-of-memory and runtime
 * failures are recorded quietly. For foreground tasks they go through handleOutOfMemory or
 * handleRuntimeException, which subclasses may override to return instead of throw. Whatever is
 * recorded goes to reportFailure.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public abstract class QueueWorker implements Runnable {

    final QueueExecutor queue;

    protected QueueWorker(QueueExecutor queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        Runnable command;
        String threadName = getThreadName();
        Thread.currentThread().setName(threadName);
        try {
            // A null from dequeue tells this worker to stop.
            while ((command = queue.dequeue()) != null) {
                NamedFutureTask namedFutureTask;
                boolean backgroundThread;
                if (command instanceof NamedFutureTask) {
                    namedFutureTask = (NamedFutureTask) command;
                    // Skips tasks already finished, e.g. cancelled while queued, without calling
                    // the hooks.
                    if (namedFutureTask.isDone()) {
                        continue;
                    }
                    backgroundThread = namedFutureTask.isBackground;
                    StringBuilder sb = StringBuilderPool.getInstance().obtain();
                    sb.append(threadName);
                    sb.append(namedFutureTask.taskName);
                    String sb2 = sb.toString();
                    StringBuilderPool.getInstance().recycle(sb);
                    Thread.currentThread().setName(sb2);
                } else {
                    namedFutureTask = null;
                    String className = command.getClass().getName();
                    backgroundThread = false;
                }
                OutOfMemoryError outOfMemoryError = null;
                RuntimeException runtimeException = null;
                System.currentTimeMillis();
                try {
                    queue.beforeExecute(command);
                    // FutureTask.run captures the task's exception, so a NamedFutureTask's failure
                    // arrives through get below as an ExecutionException, while a plain Runnable
                    // throws straight into the catches.
                    command.run();
                    // With ignoreResult true, a wrapped task's exception never surfaces here and
                    // nothing is reported.
                    if (namedFutureTask != null && !namedFutureTask.ignoreResult) {
                        namedFutureTask.get();
                    }
                } catch (InterruptedException e) {
                } catch (CancellationException e2) {
                } catch (ExecutionException e3) {
                    Throwable cause = e3.getCause();
                    if (cause instanceof OutOfMemoryError) {
                        if (backgroundThread) {
                            // For background tasks, memory is reclaimed and the error is recorded
                            // without calling the handler.
                            System.runFinalization();
                            System.gc();
                            outOfMemoryError = (OutOfMemoryError) cause;
                        } else {
                            outOfMemoryError = handleOutOfMemory((OutOfMemoryError) cause);
                        }
                    } else if (cause instanceof Error) {
                        throw ((Error) cause);
                    } else {
                        // Checked causes are wrapped, so one path handles every non-Error failure.
                        RuntimeException cause2 = cause instanceof RuntimeException
                                ? (RuntimeException) cause : new RuntimeException(cause);
                        if (backgroundThread) {
                            runtimeException = cause2;
                        } else {
                            runtimeException = handleRuntimeException(cause2);
                        }
                    }
                } catch (OutOfMemoryError e4) {
                    if (backgroundThread) {
                        System.runFinalization();
                        System.gc();
                        outOfMemoryError = e4;
                    } else {
                        outOfMemoryError = handleOutOfMemory(e4);
                    }
                } catch (RuntimeException e5) {
                    if (backgroundThread) {
                        runtimeException = e5;
                    } else {
                        runtimeException = handleRuntimeException(e5);
                    }
                } finally {
                    // The nested finally runs afterExecute even if reportFailure throws; the last
                    // argument is true for foreground tasks.
                    try {
                        if (runtimeException != null) {
                            QueueExecutor.reportFailure(runtimeException, command, !backgroundThread);
                        }
                        if (outOfMemoryError != null) {
                            QueueExecutor.reportFailure(outOfMemoryError, command, !backgroundThread);
                        }
                    } finally {
                        queue.afterExecute(command);
                    }
                }
                // Restored only when an iteration completes; if an exception leaves the loop, the
                // thread keeps the task's name.
                Thread.currentThread().setName(threadName);
            }
        } finally {
            queue.finishWorker();
        }
    }

    protected abstract String getThreadName();

    protected OutOfMemoryError handleOutOfMemory(OutOfMemoryError e) {
        // The default rethrows from inside the catch, so nothing is recorded for the report, and
        // run ends after afterExecute and finishWorker.
        throw e;
    }

    protected RuntimeException handleRuntimeException(RuntimeException e) {
        throw e;
    }
}
