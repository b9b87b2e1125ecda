package com.nhncorp.nelo2.android;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Events waiting for SendThread, oldest first.
 */
final class EventQueue {
	private final LinkedBlockingQueue<NeloEvent> events = new LinkedBlockingQueue<NeloEvent>();
	/** Events added and not yet handled by SendThread (see done). */
	private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

	public void add(NeloEvent event) {
		if (event != null) {
			pending.incrementAndGet();
			events.offer(event);
		}
	}

	/**
	 * Blocks until an event is queued.
	 */
	public NeloEvent take() throws InterruptedException {
		return events.take();
	}

	/**
	 * SendThread has sent (or saved) one taken event.
	 */
	public void done() {
		pending.decrementAndGet();
	}

	/**
	 * True when every added event has been taken and handled.
	 */
	public boolean isEmpty() {
		return pending.get() == 0;
	}
}
