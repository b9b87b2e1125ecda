package com.nhncorp.nelo2.android;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 * The "DmpData" of a crash report: project, version and the stack trace of the throwable.
 */
final class CrashDumper {

	static byte[] dump(SenderConfig config, Throwable throwable) throws UnsupportedEncodingException {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		writer.println("Project : " + config.projectName + " " + config.projectVersion);
		if (throwable != null) {
			throwable.printStackTrace(writer);
		}
		writer.flush();
		return text.toString().getBytes("UTF-8");
	}
}
