package jp.quatenex.common.android.notice.notification;

/**
 * Whether the notices are being checked for the first time since the app started. Startup-only
 * notices show only then, the other non-immediate ones only afterwards.
 */
public final class StartupState {

	private static volatile boolean startup = true;

	public static boolean isStartup() {
		return startup;
	}

	public static void setStartup(boolean startup) {
		StartupState.startup = startup;
	}
}
