/*
 * Handles message 2000 for QualityReporter by mapping call quality to a level and notifying only
 * when that level differs from the stored one.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class QualityReporterHandler extends Handler {

	final QualityReporter reporter;
	
	QualityReporterHandler(QualityReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void handleMessage(Message message) {

		super.handleMessage(message);

		// quality of 70 or more is reported as level 0, anything lower as level 2
		float quality = CallEngine.getInstance().getCallQuality();
		int level = (quality >= 70f)? 0 : 2;

		// Comparing with the stored level suppresses repeats: readings of 80, 50 and 40 give one
		// report, of level 2, after the 50.
		if(reporter.level != level) {
			if(reporter.listener != null) {
				reporter.listener.onNetworkQualityChanged(level);
			}
			reporter.level = level;
		}

		// Reposts unconditionally; only QualityReporter.stop ends the loop, by removing this
		// message.
		sendEmptyMessageDelayed(2000, 2000);
	}
}
