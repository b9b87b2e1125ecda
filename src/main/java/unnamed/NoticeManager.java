/*
 * Coordinates notices between server responses, the SQLite store and values kept in
 * PreferenceStore. mergeToNotificationList writes each valid incoming notice and deletes invalid
 * ones, then reloads the whole store and drops entries that are neither incoming nor still valid,
 * finally recording the new revision. The banner path decodes stored banner notices, picks an
 * image URL for the screen density and attaches any cached image bytes, and checkBannerImages
 * starts downloads for banners that have none. selectNotifications filters a fresh list and
 * deletes the notices the list builder reports as updates. clearNotifications resets both stores.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import jp.quatenex.common.android.notice.notification.ImageDownloadTask;
import jp.quatenex.common.android.notice.notification.RequestType;

public final class NoticeManager {
	private static LanLog logger;
	/**
	 * The getter hands out this list itself, so callers share and can change it.
	 */
	private static List<Notice> cachedNotifications;

	static {
		NoticeManager.logger = new LanLog("LAN-NDManager");
		NoticeManager.cachedNotifications = new ArrayList<Notice>();
	}

	public static synchronized List<Notice> getCachedNotifications() {
		return cachedNotifications;
	}

	public static synchronized void setCachedNotifications(List<Notice> cachedNotifications) {
		NoticeManager.cachedNotifications = cachedNotifications;
	}

	/**
	 * Private; only mergeToNotificationList sets the revision, and only when the new revision is
	 * non-zero.
	 */
	private static synchronized void setLastRevision(final long lastRevision) {
		PreferenceStore.putLong("notice_last_revision", lastRevision);
	}

	public static synchronized void setServerTimestamp(final long serverTimestamp) {
		PreferenceStore.putLong("notice_server_timestamp", serverTimestamp);
	}

	public static synchronized void setLocalTimestamp(final long localTimestamp) {
		PreferenceStore.putLong("notice_local_timestamp", localTimestamp);
	}

	public static long getLastRevision() {
		return PreferenceStore.getLong("notice_last_revision");
	}

	public static long getServerTimestamp() {
		return PreferenceStore.getLong("notice_server_timestamp");
	}

	public static long getLocalTimestamp() {
		return PreferenceStore.getLong("notice_local_timestamp");
	}

	public static synchronized List<Notice> mergeToNotificationList(List<Notice> notifications, long newRevision) {
		NoticeDbHelper helper = new NoticeDbHelper(LineConfig.getContext());
		JsonCodec codec = new JsonCodec(new NoticeConverter());

		List<Notice> remainingNotifications = new ArrayList<Notice>();

		// Valid notices are stored with a read timestamp of 0, which overwrites any stored read
		// timestamp for that id.
		for (Notice notification : notifications) {
			if (NoticeUtil.isValidNotice(notification)) {
				remainingNotifications.add(notification);
				try {
					helper.insertOrUpdatePref(notification.getNoticeId(), codec.toJsonString(notification), 0L);
				} catch (JSONException e) {
					NoticeManager.logger.error("mergeToNotificationListInDB id:" + notification.getNoticeId(), e);
				}
			} else {
				helper.deleteNotification(notification.getNoticeId());
			}
		}

		List<Notice> mergedNotifications = new ArrayList<Notice>();
		ArrayList<NotificationRecord> prefList = helper.selectAllNotifications();

		NoticeManager.logger.debug("notification db size : " + prefList.size());

		for (NotificationRecord pref : prefList) {
			try {
				Notice notification = (Notice) codec.fromJson(pref.jsonData);
				if (notification != null) {
					// A stored notice is deleted only if it is not among the valid incoming ones
					// and is itself no longer valid; for example stored notice 7, absent from the
					// input but still valid, is kept.
					boolean isDeletable = !(containsId(remainingNotifications, notification.getNoticeId()) || NoticeUtil.isValidNotice(notification));
					if (isDeletable) {
						helper.deleteNotification(pref.notiId);
					} else {
						mergedNotifications.add(notification);
					}
				} else {
					NoticeManager.logger.error("db data to notiData error JsonData : " + pref.jsonData);
				}
			} catch (JSONException e) {
				NoticeManager.logger.error("NoticePrefData json", e);
			}
		}
		// A revision of 0 leaves the stored revision unchanged.
		if (newRevision != 0L) {
			setLastRevision(newRevision);
		}
		return mergedNotifications;
	}

	private static synchronized List<Notice> getBannerNotificationListInDB() {
		NoticeDbHelper helper = new NoticeDbHelper(LineConfig.getContext());
		JsonCodec codec = new JsonCodec(new NoticeConverter());

		List<Notice> notifications = new ArrayList<Notice>();
		ArrayList<NotificationRecord> prefList = helper.selectAllNotifications();

		NoticeManager.logger.debug("getBannerNotificationListInDB");

		for (NotificationRecord pref : prefList) {
			try {
				Notice notificationInfo = (Notice) codec.fromJson(pref.jsonData);
				// Rows that do not decode or are not banner2 notices are skipped and kept in the
				// database; valid banners are collected, and invalid banners are deleted by the
				// final branch.
				if (notificationInfo == null || NoticeTypeMapper.parse(notificationInfo.noticeType) != NoticeTypeMapper.banner2) {

				} else if (NoticeUtil.isValidNotice(notificationInfo)) {
					notifications.add(notificationInfo);

					int devicePixel = LineConfig.getContext().getResources().getDisplayMetrics().densityDpi;
					HashMap<String, String> densityUrls = notificationInfo.getDpi();
					String bannerImgUrl;
					if (densityUrls != null && densityUrls.size() > 0) {
						// An exact match needs a key equal to the density in text, such as "320"
						// for a 320 dpi screen.
						bannerImgUrl = densityUrls.get(String.valueOf(devicePixel));
						if (bannerImgUrl == null) {
							// pick the density closest to the device's
							Iterator<String> iterator = densityUrls.keySet().iterator();
							// minDensity 0 means no key chosen yet; the strict comparison below
							// keeps the first of two equally close densities in the map's
							// iteration order. For keys 240 and 480 on a 320 dpi screen, 240 gives
							// offset 80 and 480 gives 160, so 240 wins.
							int offset = 0;
							int minDensity = 0;
							int density;
							int diff;
							while (iterator.hasNext()) {
								density = Integer.parseInt(iterator.next());
								if (minDensity == 0) {
									minDensity = density;
									offset = Math.abs(density - devicePixel);
								} else {
									diff = Math.abs(density - devicePixel);
									if (offset > diff) {
										offset = diff;
										minDensity = density;
									}
								}
							}
							bannerImgUrl = densityUrls.get(String.valueOf(minDensity));
						}
						// The chosen URL is written back so checkBannerImages later downloads the
						// same image that is looked up here.
						notificationInfo.setBannerImageUrl(bannerImgUrl);
					} else {
						// Without a density map the notice's own banner URL is used.
						bannerImgUrl = notificationInfo.getBannerImageUrl();
					}

					byte[] bannerImg = helper.selectImage(bannerImgUrl);
					if (bannerImg != null) {
						notificationInfo.setBannerImage(bannerImg);
						NoticeManager.logger.debug("bannerImg exist id : " + notificationInfo.getNoticeId() + notificationInfo.getTitle());
					} else {
						NoticeManager.logger.debug("bannerImg null id : " + notificationInfo.getNoticeId() + " " + notificationInfo.getTitle());
					}
				} else {
					helper.deleteNotification(pref.notiId);
				}
			} catch (JSONException e) {
				NoticeManager.logger.error("NoticePrefData json", e);
			}
		}
		return notifications;
	}

	/**
	 * Reads the stored banners, with any cached images attached, then creates and executes one
	 * ImageDownloadTask for each banner that still has no image bytes.
	 */
	public static synchronized void checkBannerImages() {
		NoticeManager.logger.debug("checkBannerImage");

		List<Notice> notifications = getBannerNotificationListInDB();
		for (Notice notification : notifications) {
			if (notification.getBannerImage() == null) {
				ImageDownloadTask banner = new ImageDownloadTask(notification.getBannerImageUrl(), notification.getNoticeId());
				banner.execute();
			} else {
				NoticeManager.logger.debug("checkBannerImage image exist " + notification.getBannerImageUrl());
			}
		}
	}

	/**
	 * Polling requests use ImmediatelyFilter; other requests use a ShowingOptionFilter over
	 * holder.items, or null when the holder has no items. Notices the builder lists as updates are
	 * deleted from the database, and the display list is returned.
	 */
	public static synchronized List<Notice> selectNotifications(List<Notice> newNotifications, NoticeListHolder holder, RequestType pollingType) {
		NoticeFilter clientFilter = null;

		if (holder.items != null) {
			clientFilter = new ShowingOptionFilter(holder.items);
		}

		List<Notice> filteredNotifications = NoticeUtil.filterNotices(newNotifications, (pollingType == RequestType.POLLING) ? new ImmediatelyFilter() : clientFilter);

		NoticeListBuilder formatter = new NoticeListBuilder(filteredNotifications);
		List<Notice> formerList = formatter.getUpdateNotices();

		NoticeDbHelper helper = new NoticeDbHelper(LineConfig.getContext());
		for (Notice disNoti : formerList) {
			helper.deleteNotification(disNoti.getNoticeId());
		}
		return formatter.getDisplayNotices();
	}

	/**
	 * Linear scan by notice id.
	 */
	private static boolean containsId(List<Notice> notifications, long targetId) {
		for (Notice notification : notifications) {
			if (notification.getNoticeId() == targetId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops and recreates both tables, then clears PreferenceStore, where the revision and
	 * timestamps are kept.
	 */
	public static void clearNotifications() {
		new NoticeDbHelper(LineConfig.getContext()).recreateTables();
		PreferenceStore.clearPreferences();
	}

}
