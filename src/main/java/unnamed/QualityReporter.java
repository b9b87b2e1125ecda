/*
 * Polls CallEngine call quality every 2000 ms through QualityReporterHandler and reports only
 * changes of level. start resets level to 0, so a degraded call is reported again after each
 * restart.
 */
package unnamed;

import android.os.Handler;

public final class QualityReporter {

	int level;
	
	private boolean running;
	
	private Handler handler;
	
	CallEventListener listener;
	
	public QualityReporter() {
		
		level = 0;
		handler = new QualityReporterHandler(this);
	}
	
	public final void setListener(CallEventListener listener) {
		this.listener = listener;
	}
	
	public final void start() {
		
		if(!running) {
			running = true;
			level = 0;

			handler.sendEmptyMessage(2000);
		}
	}
	
	public final void stop() {
		
		if(running) {
			running = false;
			handler.removeMessages(2000);
		}
	}
}
