package jp.quatenex.common.android.notice.notification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import unnamed.JsonCodec;
import unnamed.LanLog;
import unnamed.LineConfig;
import unnamed.Notice;
import unnamed.NoticeErrorResult;
import unnamed.NoticeListHolder;
import unnamed.NoticeManager;
import unnamed.NoticeSyncRequest;
import unnamed.NotificationList;
import unnamed.PreferenceStore;
import unnamed.ServerUrls;
import unnamed.SyncResponse;
import unnamed.SyncResponseConverter;

/**
 * Syncs the notices with the server, keeps the ones to show and opens the notice activity for
 * them.
 */
public final class NotificationTask extends AsyncTask {

	private static LanLog logger = new LanLog("LAN-NotificationTask");

	private final RequestType type;

	private final NoticeListHolder request;

	public NotificationTask(RequestType type, NoticeListHolder request) {
		super();
		this.type = type;
		this.request = request;
	}

	public final void execute() {
		execute(new Object[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		NoticeSyncRequest getter = new NoticeSyncRequest();
		getter.setUserKey("notice");
		getter.setResponseParser(new JsonCodec(new SyncResponseConverter()));
		NoticeErrorResult result = getter.fetch(ServerUrls.getAndroidApiUrl());
		if (!result.hasData()) {
			logger.debug("notice sync failed " + result.getError());
			return null;
		}

		SyncResponse response = (SyncResponse) result.getData();
		if (response.appInfo != null) {
			PreferenceStore.saveAppInfo(response.appInfo);
		}
		if (response.newCount != null) {
			PreferenceStore.saveNewDocumentCount("notice", response.newCount);
		}

		NotificationList list = response.notifications;
		if (list == null) {
			logger.debug("notice sync error " + response.notificationError);
			return null;
		}
		// The server time offset is what NoticeUtil uses to check the display windows.
		NoticeManager.setServerTimestamp(list.getTimestamp());
		NoticeManager.setLocalTimestamp(System.currentTimeMillis());

		List<Notice> merged = NoticeManager.mergeToNotificationList(list.getNotifications(), list.getLastRv());
		NoticeManager.checkBannerImages();
		return NoticeManager.selectNotifications(merged, request, type);
	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		List<Notice> notices = (List<Notice>) object;
		if (notices == null) {
			return;
		}
		StartupState.setStartup(false);

		if (notices.isEmpty() || !NotificationConfig.isEnabled() || NotificationController.isActive()) {
			return;
		}
		NoticeManager.setCachedNotifications(notices);

		Context context = LineConfig.getContext();
		Intent intent = new Intent(context, NotificationConfig.getActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
