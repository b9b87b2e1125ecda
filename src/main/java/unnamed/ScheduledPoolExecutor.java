package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * A scheduled executor for one ThreadPoolType: one timer thread per instance, named like the shared
 * pool's threads, waits for the due time and runs the task. The shared pool is passed in by
 * ExecutorFactory but scheduled work does not go through it.
 */
final class ScheduledPoolExecutor extends ScheduledThreadPoolExecutor {

    ScheduledPoolExecutor(final ExecutorService pool) {
        super(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "[Kite] scheduled");
            }
        });
    }
}
