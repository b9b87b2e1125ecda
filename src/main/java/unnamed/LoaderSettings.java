package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads of one image loader: their name, how many run at once, and whether they run at
 * the normal priority (false: background priority, below the screen's thread).
 */
public final class LoaderSettings {
	public final String name;
	public final int threadCount;
	public final boolean normalPriority;

	public LoaderSettings(String name, int threadCount, boolean normalPriority) {
		this.name = name;
		this.threadCount = threadCount;
		this.normalPriority = normalPriority;
	}

	public final ExecutorService createExecutor() {
		final AtomicInteger count = new AtomicInteger();
		return Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + count.incrementAndGet());
				t.setDaemon(true);
				t.setPriority(normalPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
				return t;
			}
		});
	}
}
