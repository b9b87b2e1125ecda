package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import unnamed.NoticeStrings;

/**
 * The page notice: a WebView with the page and a close button under it.
 */
public class EventPageView extends EventPageBaseView {

	private final WebView webView;

	public EventPageView(Context context) {
		super(context);

		Button closeButton = new Button(context);
		closeButton.setId(View.generateViewId());
		closeButton.setText(NoticeStrings.getString("close"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyClose();
			}
		});
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(closeButton, buttonParams);

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webParams.addRule(RelativeLayout.ABOVE, closeButton.getId());
		addView(webView, webParams);
	}

	@Override
	public void load(String url) {
		webView.loadUrl(url);
	}
}
