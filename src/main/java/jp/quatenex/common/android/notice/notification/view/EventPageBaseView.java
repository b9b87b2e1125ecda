package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A full-screen page notice: loads the notice's page and reports when it is closed.
 */
public abstract class EventPageBaseView extends RelativeLayout {

	protected EventPageListener eventListener;

	public EventPageBaseView(Context context) {
		super(context);
	}

	public void setEventListener(EventPageListener listener) {
		eventListener = listener;
	}

	/**
	 * Shows the page at url.
	 */
	public abstract void load(String url);

	protected void notifyClose() {
		if (eventListener != null) {
			eventListener.onClose();
		}
	}
}
