/*
 * Runs the logcat command for one log buffer on an AsyncTask background thread and returns what it
 * dumped as one string. doInBackground hands its arguments as a String array to readLogcat.
 * readLogcat starts the process and reads standard output line by line until the stream ends, then
 * closes the streams and destroys the process. The result is the logcat text, null when the
 * argument count is not one, or "-" when nothing was read or the command failed.
 */
package com.nhncorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Android Logcat.
 * 
 */
public final class LogcatFetchTask extends AsyncTask {
	private static final String LOGCAT_TAG = "[NELO2-LOGCAT] Transport";

	final NeloTransport transport;

	public LogcatFetchTask(NeloTransport transport) {
		this.transport = transport;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return readLogcat((String[])params);
	}


	/**
	 * Read Logcat Data from Target Buffer(main/radio/events)
	 * 
	 * @param logcatType String logcat buffer type(main/radio/events)
	 * @return logcat data(include fail)
	 */
	private static String readLogcat(String... logcatType) {
		try {
			// Exactly one buffer name is accepted; any other count returns null, which callers
			// treat differently from the "-" returned on failure.
			if (logcatType == null || logcatType.length != 1)
			{
				Log.e(LOGCAT_TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 > " + logcatType.length);
				return null;
			}
			String aLogcatType = logcatType[0];
			StringBuffer result = new StringBuffer();
			// -d dumps the current buffer and exits, so the read loop below reaches end of stream;
			// *:D keeps debug priority and above for every tag. For example "radio" gives "logcat
			// -b radio -d -v threadtime *:D".
			String cmd = "logcat -b " + aLogcatType + " -d -v threadtime *:D";
			java.lang.Process process = Runtime.getRuntime().exec(cmd);

			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line = null;
				while((line = reader.readLine()) != null){
					// readLine strips line terminators, so each line gets a newline back.
					result.append(line).append("\n");
				}
				if (result.length() > 0) {
					return result.toString();
				}
				// Empty output only logs a warning and falls through to the "-" return after the
				// finally block.
				Log.w(LOGCAT_TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [" + aLogcatType + "] read size :  " + result.length());
			} finally {
				// Each close is guarded separately so a failure closing one stream still lets the
				// other close and the process be destroyed.
				try {
					reader.close();
				} catch (IOException ignored) {
				}
				try {
					process.getErrorStream().close();
				} catch (IOException ignored) {
				}
				process.destroy();
			}
		} catch (IOException e){
			Log.e(LOGCAT_TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
		} catch(Exception e){
			Log.e(LOGCAT_TAG, "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> " + e.toString() + " / " + e.getMessage());
		}
		return "-";
	}
}
