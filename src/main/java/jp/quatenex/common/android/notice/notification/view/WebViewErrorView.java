package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown over a notice WebView when a page fails to load: a message and a reload button.
 */
public class WebViewErrorView extends LinearLayout {

	private final Button reloadButton;

	public WebViewErrorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);

		TextView message = new TextView(context);
		message.setText("Unable to load the page.");
		message.setGravity(Gravity.CENTER);
		addView(message, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		reloadButton = new Button(context);
		reloadButton.setText("Reload");
		addView(reloadButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setReloadOnClickListener(View.OnClickListener listener) {
		reloadButton.setOnClickListener(listener);
	}
}
