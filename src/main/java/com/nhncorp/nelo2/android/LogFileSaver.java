package com.nhncorp.nelo2.android;

import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps events that may not be sent now in a file under the app's files directory, and queues
 * them again once sending is allowed.
 */
final class LogFileSaver {
	private static final String FILE_NAME = "nelo2_saved_logs";
	private static final Object LOCK = new Object();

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
	 * Adds the event to the file, unless the file has reached the size limit.
	 */
	public void save(NeloEvent event) {
		synchronized (LOCK) {
			List<NeloEvent> events = read();
			File file = getFile();
			if (file.length() >= maxLogBytes) {
				logDebug("log file is full, event dropped");
				return;
			}
			events.add(event);
			write(events);
		}
	}

	/**
	 * Queues the saved events for sending and removes the file.
	 */
	public void save() {
		synchronized (LOCK) {
			List<NeloEvent> events = read();
			getFile().delete();
			EventQueue queue = NeloLog.getEventQueue();
			if (queue == null) {
				return;
			}
			for (NeloEvent event : events) {
				queue.add(event);
			}
			logDebug("queued saved events : " + events.size());
		}
	}

	private List<NeloEvent> read() {
		List<NeloEvent> events = new ArrayList<NeloEvent>();
		File file = getFile();
		if (!file.exists()) {
			return events;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			while (true) {
				events.add((NeloEvent) in.readObject());
			}
		} catch (EOFException end) {
			// all read
		} catch (Exception e) {
			logDebug("read saved logs failed : " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
		}
		return events;
	}

	private void write(List<NeloEvent> events) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getFile()));
			for (NeloEvent event : events) {
				out.writeObject(event);
			}
		} catch (Exception e) {
			logDebug("save log failed : " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	private void logDebug(String message) {
		if (debug) {
			Log.d("[NELO2-LOGCAT] LogFileSaver", message);
		}
	}
}
