package com.nhncorp.nelo2.android;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Converter;
import unnamed.ObjectQueue;

/**
 * Keeps events that may not be sent now in a file queue (unnamed.ObjectQueue) under the app's
 * files directory, and queues them again once sending is allowed.
 */
final class LogFileSaver {
	private static final String FILE_NAME = "nelo2_saved_logs";
	private static final Object LOCK = new Object();

	/** An event in the file is its Java serialized form. */
	private static final Converter CONVERTER = new Converter() {
		@Override
		public Object deserialize(byte[] bytes) throws IOException {
			try {
				return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
			} catch (ClassNotFoundException e) {
				throw new IOException(e);
			}
		}

		@Override
		public void serialize(Object object, ByteArrayOutputStream bytes) throws IOException {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.flush();
		}
	};

	private final boolean debug;
	private int maxLogBytes = 1048576;

	public LogFileSaver(boolean debug) {
		this.debug = debug;
	}

	public void setMaxLogBytes(int maxLogBytes) {
		this.maxLogBytes = maxLogBytes;
	}

	private static File getFile() {
		return new File(NeloLog.getDataPath(), FILE_NAME);
	}

	/**
	 * Adds the event to the file, unless the file would grow past the size limit.
	 */
	public void save(NeloEvent event) {
		synchronized (LOCK) {
			ObjectQueue queue = null;
			try {
				queue = new ObjectQueue(getFile(), CONVERTER, true);
				queue.setLimit(maxLogBytes);
				queue.add(event);
			} catch (Exception e) {
				logDebug("event not saved : " + e.getMessage());
			} finally {
				close(queue);
			}
		}
	}

	/**
	 * Queues the saved events for sending and removes the file.
	 */
	public void save() {
		synchronized (LOCK) {
			EventQueue events = NeloLog.getEventQueue();
			File file = getFile();
			if (events == null || !file.exists()) {
				return;
			}
			ObjectQueue queue = null;
			int count = 0;
			try {
				queue = new ObjectQueue(file, CONVERTER, true);
				for (NeloEvent event = queue.peek(); event != null; event = queue.peek()) {
					events.add(event);
					queue.remove();
					count++;
				}
			} catch (Exception e) {
				logDebug("read saved logs failed : " + e.getMessage());
			} finally {
				close(queue);
			}
			file.delete();
			logDebug("queued saved events : " + count);
		}
	}

	private static void close(ObjectQueue queue) {
		try {
			if (queue != null) {
				queue.getTape().close();
			}
		} catch (IOException ignore) {
		}
	}

	private void logDebug(String message) {
		if (debug) {
			Log.d("[NELO2-LOGCAT] LogFileSaver", message);
		}
	}
}
