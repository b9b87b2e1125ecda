package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory with a naming convention.
 */
public final class NamedThreadFactory implements ThreadFactory {

    /**
     * The prefix name of threads created by factory.
     */
    private final String namePrefix;

    /**
     * The group of threads created by factory.
     */
    private final ThreadGroup group;

    /**
     * The factory counter.
     */
    private static final AtomicInteger poolCount = new AtomicInteger(1);

    /**
     * The thread counter of this factory.
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    /**
     * Construct the NamedThreadFactory.
     * 
     * @param name thread name prefix
     */
    public NamedThreadFactory(final String name) {
        // Threads join the security manager's thread group when one is installed, otherwise the
        // group of the thread that constructs this factory.
        final SecurityManager manager = System.getSecurityManager();
        group = manager != null ? manager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // A null or empty name falls back to "pool". The static counter numbers each factory, so a
        // factory built while poolCount is 2 with name "io" creates "io-2-thread-1",
        // "io-2-thread-2", and so on.
        namePrefix =
                ((name == null || name.length() == 0) ? "pool" : name) + "-" + poolCount.getAndIncrement()
                        + "-thread-";
    }

    /**
     * @param runnable the runnable to be executed
     * @return a new non-daemon thread with normal priority
     */
    @Override
    public final Thread newThread(final Runnable runnable) {
        // A stack size of 0 lets the VM pick its default.
        final Thread thread = new Thread(group, runnable, namePrefix + threadCount.getAndIncrement(), 0);
        // A new thread takes its daemon flag and priority from the creating thread, so both are
        // reset to give the non-daemon, normal-priority result documented above.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }

}
