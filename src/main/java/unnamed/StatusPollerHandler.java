/*
 * Handles message 2000 for StatusPoller: while the poller is running, it passes CallEngine's
 * status items to the listener and then reposts itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class StatusPollerHandler extends Handler {

	final StatusPoller poller;

	StatusPollerHandler(StatusPoller poller) {
		this.poller = poller;
	}

	@Override
	public final void handleMessage(final Message message) {

		super.handleMessage(message);

		// Because running is checked here, a message delivered after stop neither reports nor
		// reposts.
		if(poller.running) {

			if(poller.listener != null) {
				jp.quatenex.amp.android.constant.AmpKitItemList items = CallEngine.getInstance().getStatusItems();
				if(items != null) {
					poller.listener.onParticipantsChanged(items.items);
				}
			}
			// The message code is 2000 but the delay is 200 ms, so items are polled five times a
			// second.
			sendEmptyMessageDelayed(2000, 200);
		}
	}
}
