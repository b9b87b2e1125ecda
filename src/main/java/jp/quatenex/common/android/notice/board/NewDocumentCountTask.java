package jp.quatenex.common.android.notice.board;

import unnamed.BoardNewCount;
import unnamed.JsonCodec;
import unnamed.LanLog;
import unnamed.NoticeAsyncTask;
import unnamed.NoticeCallbackResult;
import unnamed.NoticeCountConverter;
import unnamed.NoticeErrorResult;
import unnamed.NoticeListener;
import unnamed.PreferenceStore;
import unnamed.ServerUrls;
import unnamed.UserNoticeGetter;

public final class NewDocumentCountTask extends NoticeAsyncTask {

	private static LanLog logger;
	private boolean requestSent = false;
	private String category;

	static {
		logger = new LanLog("LAN-NewCountTask");
	}

	public NewDocumentCountTask(String category, NoticeListener listener) {
		super(listener);
		this.category = category;
	}

	@Override
	protected final NoticeCallbackResult loadCache() {
		NoticeCallbackResult response = null;
		BoardNewCount countData = PreferenceStore.getNewDocumentCount(category, true);
		if (countData != null) {
			logger.debug(new StringBuilder("BoardNewDocumentCountTask return cache data. ").append(countData).toString());

			response = new NoticeCallbackResult(countData);
		}

		return response;
	}

	@Override
	protected final NoticeErrorResult fetchRemote() {
		requestSent = true;
		UserNoticeGetter request = new UserNoticeGetter();
		request.setResponseParser(new JsonCodec(new NoticeCountConverter()));
		request.setBoardName(category);

		return request.fetch(ServerUrls.getCountUrl(category));
	}

	@Override
	protected final void onResult(NoticeCallbackResult response) {
		if ((response.hasData()) && (requestSent)) {
			PreferenceStore.saveNewDocumentCount(category, (BoardNewCount) response.getData());
		}
	}
}
