package com.nhncorp.nelo2.android;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Events waiting for SendThread, oldest first.
 */
final class EventQueue {
	private final LinkedBlockingQueue<NeloEvent> events = new LinkedBlockingQueue<NeloEvent>();

	public void add(NeloEvent event) {
		if (event != null) {
			events.offer(event);
		}
	}

	/**
	 * Blocks until an event is queued.
	 */
	public NeloEvent take() throws InterruptedException {
		return events.take();
	}

	public boolean isEmpty() {
		return events.isEmpty();
	}
}
