package jp.quatenex.common.android.notice.board;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final public class BoardConfig {

	private static Class activityClass;
	private static volatile long timeout;
	private static volatile int orientation;
	private static volatile List allowedHosts;

	static {
		activityClass = NoticeBoardActivity.class;
		timeout = 60;
		orientation = -1;
		allowedHosts = new ArrayList(Arrays.asList(new String[] { "help-desk.example", "help-desk-staging.example" }));
	}

	public static Class getActivityClass() {
		return activityClass;
	}

	public static long getTimeout() {
		return timeout;
	}

	public static void setTimeout(long timeout) {
		BoardConfig.timeout = timeout;
	}

	public static int getOrientation() {
		return orientation;
	}

	public static List getAllowedHosts() {
		return allowedHosts;
	}
}
