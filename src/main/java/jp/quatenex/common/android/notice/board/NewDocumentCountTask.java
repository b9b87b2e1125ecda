package jp.quatenex.common.android.notice.board;

import unnamed.Api;
import unnamed.ApiRequest;
import unnamed.ApiResponse;
import unnamed.BaseTask;
import unnamed.CachedCount;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.RequestBuilder;
import unnamed.ResponseParser;
import unnamed.TaskListener;

public final class NewDocumentCountTask extends BaseTask {

	private static Logger logger;
	private boolean requestSent = false;
	private String category;

	static {
		logger = new Logger("LAN-NewCountTask");
	}

	public NewDocumentCountTask(String category, TaskListener listener) {
		super(listener);
		this.category = category;
	}

	@Override
	protected final ApiResponse loadCache() {
		ApiResponse response = null;
		CachedCount countData = Prefs.loadCount(category, true);
		if (countData != null) {
			logger.log(new StringBuilder("BoardNewDocumentCountTask return cache data. ").append(countData).toString());

			response = new ApiResponse(countData);
		}

		return response;
	}

	@Override
	protected final ApiRequest request() {
		requestSent = true;
		RequestBuilder request = new RequestBuilder();
		request.setParser(new ResponseParser(new JsonParser()));
		request.setCategory(category);

		return request.build(Api.getNewCountUrl(category));
	}

	@Override
	protected final void onResponse(ApiResponse response) {
		if ((response.isSuccess()) && (requestSent)) {
			Prefs.saveCount(category, (CachedCount) response.getData());
		}
	}
}
