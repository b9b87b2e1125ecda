package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import jp.quatenex.common.android.notice.notification.StartupState;

/**
 * Notice 공통 Util
 *
 *
 */
public final class NoticeUtil {

	/** 1시간을 millisecond로 계산한 값 */
	public static long hourInMillis = 1000 * 60 * 60;

	/** Logger  */
	static LanLog logger = new LanLog("LAN-NotificationUtil");


	/**
	 * 공지사항 목록을 필터링하고 걸러낸 목록을 리턴한다.
	 *
	 * @param refList 필터링될 공지사항 목록
	 * @param noticeFilter 필터
	 * @return 필터링된 목록
	 */
	public static List filterNotices(final List refList, final NoticeFilter noticeFilter) {
		// Null or empty input gives an empty list and input order is kept. A null filter accepts
		// everything; the filter runs before the display checks, which may hit the database.
		List results = new ArrayList();

		if (refList != null && refList.size() > 0) {
			for (Notice notice : (List<Notice>) refList) {
				boolean toBeIncluded = false;

				//필터에서 걸러진 항목
				if (noticeFilter != null && !noticeFilter.accept(notice)) {
					continue;
				}

				//항목검사
				toBeIncluded = isAvailableShowing(notice);

				if (toBeIncluded) {
					logger.debug("filterNoticeList add" + describeNotice(notice));
					results.add(notice);
				}
			}
		}

		return results;
	}

	/**
	 * 존재 가능한 유효한 notice 이면 true 그렇지 않으면 false
	 *
	 * @param notice
	 */
	public static boolean isValidNotice(final Notice notice) {
		// Looser than isAvailableShowing: only close time is checked, versions use lenient mode,
		// and interval and startup rules are skipped.
		boolean result = false;
		if (notice == null) {
			logger.debug("isValidNotification notice is filtered by null.");

		} else if (!isOpenedStatus(notice.getStatus())) {
			logger.debug("isValidNotification filtered by status." + describeNotice(notice) + " status:" + notice.getStatus());

		} else if (!isWithinDisplayWindow(notice.getOpenTime(), notice.getCloseTime(), DateCheckMode.closeCheck)) {
			logger.debug("isValidNotification filtered by close timestamp." + describeNotice(notice) + " open:" + notice.getOpenTime() + " close:" + notice.getCloseTime());

		} else if (!isVersionMatch(notice, false)) {
			logger.debug("isValidNotification filtered by version.:" + describeNotice(notice));

		} else {
			result = true;
		}

		return result;
	}

	/*
			알림 표시규칙
			1.타입 상태가 OPENED.
			2.오픈시간과 종료시간 사이.
			3.repeat 인 경우 interval 기준으로 걸러낸다.
			4.버전에 맞게 걸러낸다.
			5.즉시 표출이 아니면 최초 구동 여부에 따라 걸러낸다.
	*/
	private static boolean isAvailableShowing(final Notice notice) {
		boolean toBeIncluded = true;
		if (notice == null) {
			logger.debug("isAvailableShowing :  notice is filtered by null.");
			toBeIncluded = false;

			//1. 상태가 OPENED 이어야 한다.
		} else if (!isOpenedStatus(notice.getStatus())) {
			logger.debug("isAvailableShowing filtered by opened status:" + describeNotice(notice));
			toBeIncluded = false;

			//2. 오픈시간과 종료시간을 검사한다.
		} else if (!isWithinDisplayWindow(notice.getOpenTime(), notice.getCloseTime(), DateCheckMode.openCheck)) {
			logger.debug("isAvailableShowing filtered by date." + describeNotice(notice));
			toBeIncluded = false;

			//3. interval 검사.
		} else {
			long noticeId = notice.getNoticeId();

			boolean toBeIncludedByInterval = false;
			boolean isRepeat = notice.isRepeat();
			long interval = notice.getInterval();

			//repeat 가 없으면 interval 상관없음.
			if (!isRepeat) {
				toBeIncludedByInterval = true;

				//repeat 가 있는경우는 interval 체크
			} else {
				// Repeat notices need a stored record: none means hidden, and a zero read time
				// means shown.
				NoticeDbHelper nDb = new NoticeDbHelper(LineConfig.getContext());

				NotificationRecord dbData = nDb.selectNotification(noticeId);

				if (dbData != null) {

					toBeIncludedByInterval = true;

					long lastReadTimeStamp = dbData.readTimestamp;

					//읽은 시간이 없으면 무조건 표출
					if (lastReadTimeStamp != 0) {
						long milliToHour = hourInMillis;
						// Example: interval 3 and last read at T gives T + 10,800,000; the notice
						// shows once the local clock reaches it.
						long intervalAdded = (milliToHour * interval) + lastReadTimeStamp;
						long curTime = System.currentTimeMillis();

						if (curTime >= intervalAdded) {
							toBeIncludedByInterval = true;
						} else {
							toBeIncludedByInterval = false;
						}
					}
				} else {
					//DB에 데이터가 없기 때문에 interval 에 의해 false
					toBeIncludedByInterval = false;
					logger.debug("isValidInterval : not exist DB!, notification id -> " + noticeId);
				}
			}
			if (!toBeIncludedByInterval) {
				logger.debug("isAvailableShowing filtered by Interval." + describeNotice(notice));
				toBeIncluded = false;
				//4. 버전 조건에 대해 조사한다.
			} else if (!isVersionMatch(notice, true)) {
				logger.debug("isAvailableShowing filtered by version." + describeNotice(notice));
				toBeIncluded = false;

				//5. 즉시 표출이 아닌 경우 최초 구동 여부를 검사한다.
			} else if (!notice.isImmediately()) {

				// Only non-immediate notices get here: startupOnly ones show only at startup, the
				// others only when not at startup.
				boolean startupOnlyFiltered = notice.isStartupOnly();

				// 최초 구동이 아니면 결과를 반전한다.
				if (!StartupState.isStartup()) {
					startupOnlyFiltered = !startupOnlyFiltered;
				}

				if (!startupOnlyFiltered) {
					logger.debug("isAvailableShowing filtered by startup only." + describeNotice(notice));
					toBeIncluded = false;
				}
			}
		}
		return toBeIncluded;
	}

	/**
	 * notice 의 상태를 기반하여 시스템에 표출해야 하는지 판별한다.
	 *
	 * @param status - notice status
	 * @return 표출 해야하는 경우 true, 시스템에 표출하면 안되는 경우 false
	 */
	private static boolean isOpenedStatus(final NoticeStatus status) {
		return status == NoticeStatus.OPENED;
	}

	private static String describeNotice(final Notice notice) {
		return " id:" + notice.getNoticeId() + " type:" + NoticeTypeMapper.parse(notice.noticeType)  + " title:" + notice.getTitle();
	}

	/**
	 * openTime과 closeTime사이의 시간인지 확인한다.
	 * @param checkOption openCheck일 경우 openTime과 closeTime을 모두 확인하고 closeCheck일 경우 closeTime만 체크한다.
	 */
	public static boolean isWithinDisplayWindow(final long openTime, final long closeTime, final int checkOption) {
		boolean result = false;

		//서버 시간 기준 현재 시간
		long serverTimestamp = NoticeManager.getServerTimestamp();
		long localTimestamp = NoticeManager.getLocalTimestamp();

		// Estimates server time by adding the server-local offset to the local clock. Example:
		// server 1,000, local 400, now 500 gives 1,100.
		long currentServerTime = serverTimestamp - localTimestamp + System.currentTimeMillis();

		// Both bounds are inclusive. Any option other than openCheck skips the open check.
		if (currentServerTime > closeTime) {
			logger.debug("filtered by close timestamp!!");
		} else if (checkOption == DateCheckMode.openCheck) {
			//close가 맞고 추가로 open을 체크하는 경우
			if (currentServerTime >= openTime) {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 표시된 공지사항을 업데이트 하는 함수
	 *
	 * @param noticeId 표시된 공지사항 아이디
	 * @param isDisplayed true 이면 표시 시간을 기록하고, false 이면 삭제한다.
	 */
	public static void updateDb(final long noticeId, final boolean isDisplayed) {

		NoticeDbHelper nDb = new NoticeDbHelper(LineConfig.getContext());

		if (isDisplayed) {
			// Stores the local display time that the repeat interval check reads back.
			nDb.insertOrUpdatePref(noticeId, null, System.currentTimeMillis());
		} else {
			// Without a record, a repeat notice stays hidden until it is recorded again.
			nDb.deleteNotification(noticeId);
			logger.debug("delete db data. noticeId -> " + noticeId);
		}
	}

	/**
	 * 버전 조건에 대해 판단한다.
	 * @param notice
	 * @param checkOverBound eq/ge 조건을 엄격하게 검사할지 여부
	 */
	private static boolean isVersionMatch(final Notice notice, final boolean checkOverBound) {

		// Every target must match; a null target list or a null target imposes nothing.
		boolean result = true;
		List targets = notice.getTargets();
		if (targets != null) {
			for (NoticeTarget target : (List<NoticeTarget>) targets) {

				//하나라도 false일 경우 filtered
				boolean isMatch = true;

				if (target != null) {

					String deviceVersion = "";
					// appVer compares the app version to three dot parts; any other type,
					// undefined included, compares the platform version to two.
					int maxDepth = 2;
					if (target.getVersionType() == VersionType.appVer) {
						deviceVersion = DeviceInfo.getAppVersion();
						maxDepth = 3;
					} else {
						deviceVersion = DeviceInfo.getPlatformVersion();
					}

					String targetVersion = target.getValue();

					Scanner sc = new Scanner(VersionUtil.truncateVersion(deviceVersion, maxDepth));
					Scanner sc2 = new Scanner(VersionUtil.truncateVersion(targetVersion, maxDepth));

					sc.useDelimiter("\\.");
					sc2.useDelimiter("\\.");

					// Parts compare numerically, so 1.10 is above 1.9; comparison stops at the
					// first non-integer part.
					int scb = 0;
					while (sc.hasNextInt() && sc2.hasNextInt()) {
						int s = sc.nextInt();
						int s2 = sc2.nextInt();

						if (s < s2) {
							scb = -1;
							break;
						} else if (s > s2) {
							scb = 1;
							break;
						}
					}

					// On a tie, the side with an extra part is higher: 1.2.1 is above 1.2.
					if (scb == 0) {
						if (sc.hasNextInt()) {
							scb = 1;
						} else if (sc2.hasNextInt()) {
							scb = -1;
						}
					}
					// le drops a higher device version. eq drops any mismatch when checkOverBound
					// is set, otherwise only a higher device version. ge drops a lower device
					// version only when checkOverBound is set.
					if (target.getCondition().equalsIgnoreCase("le")) {

						//디바이스 버전이 타겟 버전보다 높으면 필터링
						if (scb > 0) {
							logger.debug("filtered by "
									+ target.getVersionType()
									+ " version! " + deviceVersion
									+ " le " + targetVersion);
							isMatch = false;
						}
					} else if (target.getCondition().equalsIgnoreCase("eq")) {
						//checkOverBound 가 아니면 디바이스 버전이 높은 경우에만 필터링
						if ((checkOverBound || scb >= 0) && scb != 0) {
							logger.debug("filtered by "
									+ target.getVersionType()
									+ " version! " + deviceVersion
									+ " eq " + targetVersion);
							isMatch = false;
						}
					} else if (target.getCondition().equalsIgnoreCase("ge")) {
						if (checkOverBound) {
							//디바이스 버전이 타겟버전보다 낮은경우에만 필터링
							if (scb < 0) {
								logger.debug("filtered by "
										+ target.getVersionType()
										+ " version! " + deviceVersion
										+ " ge " + targetVersion);
								isMatch = false;
							}
						}
					}

				}
				if (!isMatch) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

    public static boolean isWhiteListed(final Notice displayNotice) {
        if (NoticeTypeMapper.parse(displayNotice.noticeType) == NoticeTypeMapper.maintenance) {
            // Only maintenance notices consult the white_list preference; all other types return
            // false.
            return PreferenceStore.getBoolean("white_list");
        } else {
            return false;
        }
    }
}
