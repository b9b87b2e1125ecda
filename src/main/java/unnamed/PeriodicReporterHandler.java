/*
 * Handles message 1000 for PeriodicReporter: it passes a positive CallEngine call duration to the
 * listener and reposts itself every 1000 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PeriodicReporterHandler extends Handler {

	final PeriodicReporter reporter;
	
	PeriodicReporterHandler(PeriodicReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void handleMessage(Message message) {

		super.handleMessage(message);

		int duration = CallEngine.getInstance().getCallDuration();

		if(duration > 0 && reporter.listener != null) {
			reporter.listener.onCallDurationChanged(duration);
		}

		// The repost is unconditional; the loop ends only when stop removes this pending message.
		sendEmptyMessageDelayed(1000, 1000);
	}
}
