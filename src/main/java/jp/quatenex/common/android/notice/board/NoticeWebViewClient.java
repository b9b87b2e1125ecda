package jp.quatenex.common.android.notice.board;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final public class NoticeWebViewClient extends WebViewClient {

	final NoticeBoardActivity activity;

	public NoticeWebViewClient(NoticeBoardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.boardController.logPageStarted(url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.boardController.logPageFinished(url);
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);

		return activity.boardController.handleUrl(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.boardController.showError(errorCode, description, failingUrl);
	}
}
