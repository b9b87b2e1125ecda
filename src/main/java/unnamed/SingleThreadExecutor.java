/*
 * Runs queued Runnables one at a time on a lazily started background thread. execute and run share
 * the class monitor for the queue and the instance field. When the queue is empty the worker waits
 * up to 5 s, up to 6 times, then clears the instance and exits. The next execute then starts a new
 * thread.
 */
package unnamed;

import java.util.LinkedList;

public final class SingleThreadExecutor extends Thread {

	private static SingleThreadExecutor instance;
	
	public static void execute(final Runnable command) {
		synchronized (SingleThreadExecutor.class) {
			if(SingleThreadExecutor.instance == null) {
				SingleThreadExecutor.instance = new SingleThreadExecutor();
				SingleThreadExecutor.instance.start();
			}
			SingleThreadExecutor.instance.tasks.add(command);
			// Wakes the worker if it is waiting for tasks.
			SingleThreadExecutor.class.notifyAll();
		}
	}
	
	private final LinkedList tasks;
	
	private SingleThreadExecutor() {
		super("SingleThreadExecutor");
		this.tasks = new LinkedList();
	}
	
	@Override
	public final void run() {
		int remainingRetries = 6;
		Runnable task = null;
		while(true) {
			synchronized (SingleThreadExecutor.class) {
				task = (Runnable) this.tasks.poll();
				if (task == null) {
					// Any wake-up with an empty queue uses up one retry, whether it came from the
					// timeout, notifyAll or an interrupt.
					if (0 < remainingRetries) {
						--remainingRetries;
						try {
							SingleThreadExecutor.class.wait(5000L);
						} catch (InterruptedException e) {
							// nothing to do.
						}
						continue;
					}
					// Cleared under the same monitor as execute, so a task added afterwards starts
					// a new worker instead of being lost.
					SingleThreadExecutor.instance = null;
					break;
				}
			}
			try {
				// The retry count resets after each task, so the roughly 30 s idle limit counts
				// only from the last task.
				remainingRetries = 6;
				task.run();
			} catch (Throwable e) {
				// A failing task is logged at debug level and doesn't stop the worker.
				LoggerFactory.getLogger().debugWithLocation("[SingleThreadExecuter] run()", e);
			}
		}
	}
	
}
