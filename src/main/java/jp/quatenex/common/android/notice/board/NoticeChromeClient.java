package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final public class NoticeChromeClient extends WebChromeClient {

	final NoticeBoardController controller;

	public NoticeChromeClient(NoticeBoardController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		Activity activity = controller.activity.getParent();

		if ((activity != null) &&
				(!activity.isFinishing()) &&
				(!activity.isRestricted())) {
			try {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setCancelable(true)
				.create()
				.show();
			} catch (Exception ex) {
				return true;
			}

			return true;
		}

		return false;
	}
}
