/*
 * Keeps one static ConcurrentLinkedQueue, created when the class loads and shared by every caller
 * without extra locking.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LogQueue {
    static final ConcurrentLinkedQueue queue;

    static  {
        ConcurrentLinkedQueue concurrentLinkedQueue = new ConcurrentLinkedQueue();
        queue = concurrentLinkedQueue;
    }

    public static void init() {
        int level = LogLevel.DEBUG;
    }
}
