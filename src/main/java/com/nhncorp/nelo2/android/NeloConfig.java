package com.nhncorp.nelo2.android;

/**
 * Settings read from the Application's NeloConfig annotation; without the annotation, its
 * defaults.
 */
final class NeloConfig {
	public final String host;
	public final int port;
	public final String projectName;
	public final String projectVersion;
	public final String logType;
	public final String logSource;
	public final SilentMode silentMode;
	public final NetworkPolicy sendPolicy;
	public final boolean debugMode;

	public NeloConfig(unnamed.NeloConfig annotation) {
		if (annotation != null) {
			host = annotation.host();
			port = annotation.port();
			projectName = annotation.projectName();
			projectVersion = annotation.projectVersion();
			logType = annotation.logType();
			logSource = annotation.logSource();
			silentMode = annotation.logLevel();
			sendPolicy = annotation.sendPolicy();
			debugMode = annotation.debugMode();
		} else {
			host = "log-server.example";
			port = 10006;
			projectName = "nelo2-android-test";
			projectVersion = "1.0.0";
			logType = "nelo2-log";
			logSource = "nelo2-android";
			silentMode = SilentMode.SLIENT;
			sendPolicy = NetworkPolicy.ALL;
			debugMode = false;
		}
	}
}
