package com.nhncorp.nelo2.android;

import android.util.Log;

/**
 * Sends the queued events one by one, off the caller's thread.
 */
final class SendThread extends Thread {
	private final EventQueue queue;
	private final NeloTransport transport;
	private volatile boolean debugEnabled;

	public SendThread(EventQueue queue, NeloTransport transport) {
		super("NELO2-SendThread");
		this.queue = queue;
		this.transport = transport;
		setDaemon(true);
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	@Override
	public void run() {
		while (true) {
			NeloEvent event;
			try {
				event = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			if (debugEnabled) {
				Log.d("[NELO2-LOGCAT] SendThread", "send event " + event.getLogType());
			}
			// sendNeloEvent handles its own errors and retries once.
			transport.sendNeloEvent(event, true);
			queue.done();
		}
	}
}
