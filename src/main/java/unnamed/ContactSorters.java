/*
 * Sorts raw lists in place with one of five fixed comparators. Elements must match the
 * comparator's type, or the sort throws ClassCastException, which is not caught. An
 * IllegalArgumentException, which Collections.sort can throw when a comparator gives inconsistent
 * answers, is printed and swallowed, so callers get no signal that the sort stopped.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ContactSorters {

	public static void sortByName(List list) {
		try {
			Collections.sort(list, NAME_ORDER);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static void sortByTitle(List list) {
		try {
			Collections.sort(list, TITLE_ORDER);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static void sortByAdminThenName(List list) {
		try {
			Collections.sort(list, ADMIN_ORDER);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static void sortByStatusAndTime(List list) {
		try {
			Collections.sort(list, STATUS_ORDER);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static void sortByTimestampDesc(List list) {
		try {
			Collections.sort(list, TIME_ORDER);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares lowercased names, so case is ignored. The left argument is checked first: if it is
	 * null or has an empty name, the result is -1 whatever the right one holds.
	 */
	private static Comparator<ChatInfo> NAME_ORDER = new Comparator<ChatInfo>() {
		public final int compare(ChatInfo info1, ChatInfo info2) {
			if (info1 == null || TextUtils.isEmpty(info1.getName())) {
				return -1;
			}
			if (info2 == null || TextUtils.isEmpty(info2.getName())) {
				return 1;
			}
			String name1 = info1.getName().toLowerCase();
			String name2 = info2.getName().toLowerCase();
			return name1.compareTo(name2);
		}
	};

	private static Comparator<DownloadSource> TITLE_ORDER = new Comparator<DownloadSource>() {
		public final int compare(DownloadSource info1, DownloadSource info2) {
			if (info1 == null || TextUtils.isEmpty(info1.getTitle())) {
				return -1;
			}
			if (info2 == null || TextUtils.isEmpty(info2.getTitle())) {
				return 1;
			}
			String title1 = info1.getTitle().toLowerCase();
			String title2 = info2.getTitle().toLowerCase();
			return title1.compareTo(title2);
		}
	};

	private static Comparator<ConnectionInfo> ADMIN_ORDER = new Comparator<ConnectionInfo>() {
		public final int compare(ConnectionInfo userInfo1,
				ConnectionInfo userInfo2) {
			int result = 0;
			if (userInfo1 == null || userInfo2 == null) {
				return result;
			}
			boolean isAdmin1 = userInfo1.isAdmin();
			boolean isAdmin2 = userInfo2.isAdmin();
			// If the right entry's role is OWNER or ADMIN, the left sorts after it regardless of
			// its own role. Otherwise entries with isAdmin true come first, then lowercased names
			// decide, and an empty name on either side counts as equal.
			if (userInfo2.getRole() == ParticipantRole.OWNER || userInfo2.getRole() == ParticipantRole.ADMIN) {
				return 1;
			}
			String name1 = userInfo1.getName().toLowerCase();
			String name2 = userInfo2.getName().toLowerCase();
			if (isAdmin1 == isAdmin2) {
				if (TextUtils.isEmpty(name1)
						|| TextUtils.isEmpty(name2)) {
					// Do nothing
				} else {
					result = name1.compareTo(name2);
				}
			} else {
				result = isAdmin1 ? -1 : 1;
			}
			return result;
		}
	};

	private static Comparator<CallSession> STATUS_ORDER = new Comparator<CallSession>() {
		public final int compare(CallSession sessionInfo1,
				CallSession sessionInfo2) {
			int result = 0;
			if (sessionInfo1 == null || sessionInfo2 == null) {
				return result;
			}
			int status1 = sessionInfo1.getPresenceState();
			int status2 = sessionInfo2.getPresenceState();
			// Statuses below 2 sort newest first, using the end time, or the start time while no
			// end time is set. Status 2 entries sort by elapsed time, longest (earliest start) first, and come
			// after the others. Equal values never return 0.
			if (status1 < 2 && status2 < 2) {
				// Example: two status 0 entries ending at 100 and 200 give 100 <= 200 and return
				// 1, so the later one goes first. In the mixed case, a status 2 entry gets -1 on
				// the left and 1 on the right against a status 0 or 1 entry, which places it ahead
				// of them.
				long timestamp1 = sessionInfo1.getEndTime() > 0 ? sessionInfo1
						.getEndTime() : sessionInfo1.getStartTime();
				long timestamp2 = sessionInfo2.getEndTime() > 0 ? sessionInfo2
						.getEndTime() : sessionInfo2.getStartTime();
				if (timestamp1 <= timestamp2) {
					return 1;
				}
			} else if (status1 == 2 && status2 == 2) {
				if (sessionInfo1.getStartTime() >= sessionInfo2.getStartTime()) {
					return 1;
				}
			} else if (status2 == 2) {
				return 1;
			}
			result = -1;
			return result;
		}
	};

	/**
	 * Newest userTimestamp comes first; equal timestamps and null arguments compare as 0.
	 */
	private static Comparator<CallSession> TIME_ORDER = new Comparator<CallSession>() {
		public final int compare(CallSession callInfo1, CallSession callInfo2) {
			int result = 0;
			if (callInfo1 == null || callInfo2 == null) {
				return result;
			}
			long timestamp1 = callInfo1.getUserTimestamp();
			long timestamp2 = callInfo2.getUserTimestamp();
			result = timestamp1 > timestamp2 ? -1
					: timestamp1 < timestamp2 ? 1 : 0;
			return result;
		}
	};

}
