package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import unnamed.BoardInfo;
import unnamed.NoticeCookieManager;

public class NoticeBoardActivity extends Activity {

	protected NoticeBoardController boardController;
	protected BoardInfo board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boardController = new NoticeBoardController(this);
		board = boardController.loadBoardData();
		boardController.setWebViewClient(new NoticeWebViewClient(this));

		LinearLayout rootLayout = boardController.createRootLayout();
		boardController.addTitleBar(rootLayout);
		boardController.attachWebView();
		boardController.loadContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boardController.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		final CookieSyncManager cookieSyncManager = NoticeCookieManager.getCookieSyncManager();
		if (cookieSyncManager != null)
			cookieSyncManager.stopSync();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NoticeCookieManager.removeExpiredCookies();
	}

	@Override
	public void onBackPressed() {
		if (boardController.goBackIfPossible())
			return;

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		boardController.destroy();
	}
}
